/*
 * Logs each refused reconnect as a warning under the activity's runtime class name, including the
 * response's message. It changes no state, and a non-ChatResponse argument throws
 * ClassCastException.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.utility.events.OneArgHandler;
import com.lantarex.utility.misc.Logger;

/**
 * Records a refused reconnect attempt; the attempts go on until SccDisconnectCallback.
 */
final class SccErrorCallback extends OneArgHandler {
    final BaseSccActivity activity;

    SccErrorCallback(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object response) {
        Logger.warning(this.activity, "Reconnect attempt failed: " + ((ChatResponse) response).message);
    }
}
