package com.lantarex.utility.android.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lantarex.utility.model.Painter2d;

/** Base class implementation of an Android canvas. */
public class AndroidGraphicsPanel2dCanvas extends SurfaceView
{
	private Painter2d painter;
	private CanvasState state;
	
	/** @see SurfaceView#SurfaceView(Context, AttributeSet) */
	public AndroidGraphicsPanel2dCanvas(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// SurfaceView skips onDraw by default; clearing this flag makes onDraw run so the canvas
		// can be captured.
		setWillNotDraw(false);
		state = new CanvasState();
	}
	
	/** Overrides the base <code>View.onDraw</code> method, keeping the canvas in the panel state. */
	@Override public void onDraw(final Canvas canvas)
	{
		// Only records the canvas in the panel state; nothing is drawn here.
		state.canvas = canvas;
	}
	
	/** Overrides the base <code>View.onSizeChanged</code> method. */
	@Override protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

}
