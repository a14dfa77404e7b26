/*
 * Turns an update request event into one scrape on the controller's current scraper, passing the
 * flag on as forcePaint. With no scraper set, it only logs an error.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.TwoArgHandler;

final class ScraperEnabledListener extends TwoArgHandler {

	final ScreenController owner;

	ScraperEnabledListener(ScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(Object incremental, Object sessionId) {
		Boolean forcePaint = (Boolean) incremental;
		if (owner.scraper != null) {
			owner.scraper.startScraping(forcePaint);
		} else {
			Logger.getInstance().logError(this, "No Screen Sharing Scraper set.");
		}
	}
}
