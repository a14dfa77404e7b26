package com.lantarex.thinclient.android.capture;

import android.content.Context;
import android.view.Display;

public abstract class BitmapSourceScraper extends AndroidScreenScraper
{
	private BitmapSource bitmapSource = null;
	
	public BitmapSourceScraper(Context context, Display display) { super(context, display); }

	/**
	 * With a source set, subclasses take frames from it instead of their own capture. Null
	 * restores their own path.
	 */
	public final void setBitmapSource(BitmapSource bs) { this.bitmapSource = bs; }
	public final BitmapSource getBitmapSource() { return bitmapSource; }
}
