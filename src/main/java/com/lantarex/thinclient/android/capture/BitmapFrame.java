package com.lantarex.thinclient.android.capture;

import android.graphics.Bitmap;

import com.lantarex.thinclient.screen.ScreenBuffer;

public final class BitmapFrame extends ScreenBuffer
{
	private Bitmap bitmap;

	public BitmapFrame(Bitmap bitmap) { this.bitmap = bitmap; }

	@Override public final void release() {
		bitmap.recycle();
	}
	@Override public final void copyPixels(int[] pixels, int stride, int width, int height) {
		// Reads the top-left width by height region into pixels from index 0. stride is the row
		// pitch of pixels.
		bitmap.getPixels(pixels, 0, stride, 0, 0, width, height);
	}
	@Override public final int getWidth() { return bitmap.getWidth(); }
	@Override public final int getHeight() { return bitmap.getHeight(); }
}
