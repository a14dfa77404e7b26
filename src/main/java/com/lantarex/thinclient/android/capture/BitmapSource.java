package com.lantarex.thinclient.android.capture;

import android.graphics.Bitmap;

/**
 * Interface that provides a way for the scraper to grab the most recent bitmap that has been captured by a screen.
 */
public interface BitmapSource
{
	/**
	 * Invoked by the scraper whenever it wants to capture a new frame.
	 */
	public Bitmap getBitmap();
}
