/*
 * Ignores the ready value it is given and calls MainActivity.enablePagerIfReady, which takes no
 * argument and decides on its own.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Unlocks paging once the session state turns ready.
 */
final class MainActivityRefreshCallback extends OneArgHandler {
    final MainActivity activity;

    MainActivityRefreshCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object ready) {
        this.activity.enablePagerIfReady();
    }
}
