package com.lantarex.utility.android.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** Base implementation class for an OpenGL rendering surface. */
public class AndroidGraphicsPanel2dGL extends GLSurfaceView
{

	/** @see GLSurfaceView#GLSurfaceView(Context, AttributeSet) */
	public AndroidGraphicsPanel2dGL(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override public void onResume()
	{
		super.onResume();
		// Asks for one frame after resuming so the surface is redrawn even when rendering on
		// demand.
		requestRender();
	}

}
