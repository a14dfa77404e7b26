/*
 * When its delayed message arrives on the handler's looper, it reads a fresh ScraperState from
 * MainActivity and allows scraping again only if that state still calls for it.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Handler;
import android.os.Message;

import com.lantarex.thinclient.screen.AbstractScreenScraper;

/**
 * Allows scraping again once the delay has passed, unless the gallery grid has come back since.
 */
final class ScraperResumeHandler extends Handler {
    final MainActivity activity;
    final AbstractScreenScraper scraper;

    ScraperResumeHandler(final MainActivity activity, final AbstractScreenScraper scraper) {
        this.activity = activity;
        this.scraper = scraper;
    }

    @Override
    public final void handleMessage(final Message message) {
        final ScraperState state = this.activity.getScraperState();
        // Both flags must hold at delivery time; if either changed during the delay, scraping
        // stays blocked and the message is simply used up.
        if (state.enabled && state.paused) {
            this.scraper.setScrapingAllowed(true);
        }
    }
}
