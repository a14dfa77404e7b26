/*
 * Casts the event's single argument to String and hands it to MainActivity.openUrl; a non-String
 * argument throws ClassCastException.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Opens the URL the agent sent.
 */
final class MainActivityMessageCallback extends OneArgHandler {
    final MainActivity activity;

    MainActivityMessageCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object url) {
        this.activity.openUrl((String) url);
    }
}
