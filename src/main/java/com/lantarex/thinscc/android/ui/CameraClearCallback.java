/*
 * Event handler that ignores its argument and calls CameraActivity.unlockFrame on the activity
 * given at construction.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.OneArgHandler;

/**
 * The agent puts its tools away: the frozen frame goes and the live preview returns.
 */
final class CameraClearCallback extends OneArgHandler {
    final CameraActivity activity;

    CameraClearCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object owner) {
        CameraActivity.unlockFrame(this.activity);
    }
}
