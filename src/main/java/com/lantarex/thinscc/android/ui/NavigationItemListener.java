/*
 * Ignores the page index and, on every tab change, lets MainActivity.updateScraper recompute
 * scraping from the activity's current state.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.android.ui.PageSelectedListener;

/**
 * Follows the selected tab with the scraper, so the gallery grid is not shared.
 */
final class NavigationItemListener implements PageSelectedListener {
    final MainActivity activity;

    NavigationItemListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int index) {
        MainActivity.updateScraper(this.activity);
    }
}
