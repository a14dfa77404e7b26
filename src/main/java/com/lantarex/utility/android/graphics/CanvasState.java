/*
 * Bundles a drawing Canvas, null until set, with a Paint created once per instance.
 */
package com.lantarex.utility.android.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantarex.utility.model.BaseModel;

/** Holds an Android canvas panel's state. */
public final class CanvasState extends BaseModel
{
	Canvas canvas;
	Paint paint;

	public CanvasState()
	{
		canvas = null;
		paint = new Paint();
	}
}
