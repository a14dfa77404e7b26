/*
 * Whenever the gallery's visibility state changes, MainActivity.updateScraper recomputes scraping
 * from the activity's current state.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.android.ui.gallery.VisibilityListener;

/**
 * Follows the gallery's preview state with the scraper.
 */
final class MainActivityListener implements VisibilityListener {
    final MainActivity activity;

    MainActivityListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged() {
        MainActivity.updateScraper(this.activity);
    }
}
