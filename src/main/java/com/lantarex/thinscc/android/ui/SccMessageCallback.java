/*
 * Hides the busy dialog before showing the closing message, since the message can arrive while a
 * reconnect's busy dialog is up; a non-String argument throws ClassCastException.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Shows the message the appliance closed the session with.
 */
final class SccMessageCallback extends OneArgHandler {
    final BaseSccActivity activity;

    SccMessageCallback(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object message) {
        // hideBusy runs first so the busy dialog is gone before the message appears.
        BaseSccActivity.hideBusy(this.activity);
        BaseSccActivity.showSessionMessage(this.activity, (String) message);
    }
}
