/*
 * Hides the busy dialog before calling exitSession, so the dialog shown by SccActionCallback does
 * not stay up while the activity leaves the session.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.NoArgHandler;

/**
 * Reconnecting has given up: the session screen goes back to login.
 */
final class SccDisconnectCallback extends NoArgHandler {
    final BaseSccActivity activity;

    SccDisconnectCallback(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        BaseSccActivity.hideBusy(this.activity);
        this.activity.exitSession();
    }
}
