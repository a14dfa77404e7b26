/*
 * A frame that also carries the raw capture object returned by grabCapture.
 */
package com.lantarex.thinclient.screen;

final class ScreenGrab extends ScreenFrame {
	public Object result;
	final AbstractScreenScraper owner;

	public ScreenGrab(AbstractScreenScraper owner, AbstractScreenScraper scraper) {
		super(scraper);
		this.owner = owner;
	}
}
