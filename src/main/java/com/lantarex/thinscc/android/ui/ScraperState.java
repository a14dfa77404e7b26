/*
 * Holds two flags that MainActivity.getScraperState sets and ScraperResumeHandler reads; both
 * start false.
 */
package com.lantarex.thinscc.android.ui;

/**
 * What MainActivity.getScraperState works out: whether the scraper's allowed flag must change,
 * and whether scraping may go on.
 */
final class ScraperState {
    final MainActivity activity;
    boolean enabled;
    boolean paused;

    ScraperState(final MainActivity activity) {
        this.activity = activity;
    }
}
