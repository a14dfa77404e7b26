package com.lantarex.thinclient.android.capture;

import android.content.Context;
import android.view.Display;
import android.view.SurfaceControl;

/**
 * DisplayScraper variant that uses the SurfaceControl class.
 */
public final class SurfaceControlScraper extends DisplayScraper
{	
	public SurfaceControlScraper(Context context, Display display) {
		super(context, display);
	}
	
	/**
	 * Listed after DisplayScraper in ScraperFactory, so this variant is chosen when both are
	 * available.
	 */
	@Override protected final Class getSurfaceClass() { return SurfaceControl.class; }
}
