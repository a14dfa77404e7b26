/*
 * Event handler, flagged to run asynchronously and taking no argument, that unlocks the camera
 * activity's frozen frame through CameraActivity.unlockFrame.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.NoArgHandler;

final class FrameResetHandler extends NoArgHandler {
    final CameraActivity activity;

    FrameResetHandler(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public final void invoke() {
        CameraActivity.unlockFrame(this.activity);
    }
}
