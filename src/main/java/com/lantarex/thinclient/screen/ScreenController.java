/*
 * Holds the active scraper and wires a connection's update and format events to it. The listeners
 * read the scraper field on each event, so setScraper needs no rebinding.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.thin.ScreenEventHandler;
import com.lantarex.utility.events.ActivityController;

public final class ScreenController {

	AbstractScreenScraper scraper;

	public final void stop() {
		if(scraper != null) {
			scraper.stop();
		}
	}

	public final void bindListeners(ScreenEventHandler producer, ActivityController eventKey)
	{
		producer.updatesSink.subscribeFlag(eventKey, new ScraperEnabledListener(this));
		producer.formatsSink.subscribeFlag(eventKey, new ScreenFormatListener(this));
	}

	public final void setScraper(AbstractScreenScraper scraper, ScreenEventHandler output)
	{
		this.scraper = scraper;
		// setOutput also resets the output's caches.
		this.scraper.setOutput(output);
	}
	
	public final AbstractScreenScraper getScraper()
	{
		return scraper;
	}
}
