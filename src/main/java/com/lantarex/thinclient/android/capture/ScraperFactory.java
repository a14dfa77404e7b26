package com.lantarex.thinclient.android.capture;

import android.content.Context;
import android.view.Display;

import com.lantarex.utility.misc.Logger;

public class ScraperFactory
{
	private ScraperFactory() { }
	
	public static AndroidScreenScraper create(Context context, Display display, boolean allowProjection)
	{
		// Order matters: the last available scraper wins, so later entries take priority.
		// ActivityScraper always reports available, so it is chosen when nothing later is.
		AndroidScreenScraper[] scrapers = {
			new ActivityScraper(context, display),			
			new ProjectionScraper(context, display),
			new DisplayScraper(context, display),			
			new SurfaceControlScraper(context, display)
		};
		String bestScraper = null; // classname of the best scraper so far (for a debug message later)
		AndroidScreenScraper selectedScraper = null;
		for(int i = 0; i < scrapers.length; i++) {
			AndroidScreenScraper ss = scrapers[i];	
			// ProjectionScraper is skipped entirely unless allowProjection is set.
			if ( !(ss instanceof ProjectionScraper) || allowProjection ){
				String className = ss.getClass().toString();
				ss.needsUserConsent();
				String scraperName = "" + className;
				if (ss.isAvailable()) {
					Logger.getInstance().logInfo(ScraperFactory.class, "screen scraper "+scraperName+" supported!");
					// the last supported scraper in the list wins
					selectedScraper = ss;
					bestScraper = scraperName;
				} else
					Logger.getInstance().logInfo(ScraperFactory.class, "screen scraper "+scraperName+" is NOT supported!");			
			}
		}
		if (selectedScraper == null)
			Logger.getInstance().logError(ScraperFactory.class, "No scraper was supported on this system, returning null.");
		else
			Logger.getInstance().logInfo(ScraperFactory.class, "Choosing "+bestScraper+" as the best supported screen scraper.");
		return selectedScraper;
	}
}
