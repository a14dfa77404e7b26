/*
 * On each connect event a fresh SccMessageCallback is subscribed to the current draw state's
 * message listeners under the controller's flag, and only then is the busy dialog hidden.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.NoArgHandler;

/**
 * After a reconnect the session has a new draw state: its closing message is followed again and
 * the busy dialog goes.
 */
final class SccConnectCallback extends NoArgHandler {
    final BaseSccActivity activity;
    final ActivityController controller;

    SccConnectCallback(final BaseSccActivity activity, final ActivityController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public final void invoke() {
        // The draw state is looked up at call time, so the subscription lands on the one current
        // after the reconnect.
        ThinSccApplication.getSessionClient().getDrawState().messageListeners.subscribeFlag(this.controller,
                new SccMessageCallback(this.activity));
        BaseSccActivity.hideBusy(this.activity);
    }
}
