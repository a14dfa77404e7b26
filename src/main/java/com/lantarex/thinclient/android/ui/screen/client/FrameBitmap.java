package com.lantarex.thinclient.android.ui.screen.client;

import android.graphics.Bitmap;

import com.lantarex.thin.codec.PixelBlock;

/**
 * Holds a bitmap that gets drawn to an Android Canvas
 */
public final class FrameBitmap {
	Bitmap bitmap;
	static final Bitmap.Config RGB565_CONFIG = Bitmap.Config.RGB_565; /*!< A color mode that's smaller than ARGB_8888 */

	/**
	 * Create a new ARGB_8888 bitmap from @a model's pixels and dimensions.
	 *
	 * @param model the pixel block to copy
	 */

	public static Bitmap createBitmap( final PixelBlock model ) {
		// The stride equals the width, so rows are packed. The pixel array needs at least
		// width*height entries.
		return Bitmap.createBitmap( model.getPixels(), 0, model.getWidth(), model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888 );
	 }

	public final Bitmap getBitmap() { return bitmap; }
}
