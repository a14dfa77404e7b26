/*
 * Calls BaseSccActivity.showBusy each time the event fires; SccConnectCallback,
 * SccDisconnectCallback and SccMessageCallback are the ones that hide it.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.NoArgHandler;

/**
 * Shows the busy dialog while the lost connection is tried again.
 */
final class SccActionCallback extends NoArgHandler {
    final BaseSccActivity activity;

    SccActionCallback(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        BaseSccActivity.showBusy(this.activity);
    }
}
