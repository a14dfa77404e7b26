/*
 * Event handler that ignores its argument and calls CameraActivity.lockFrame on the activity given
 * at construction.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.OneArgHandler;

/**
 * The agent starts its tools: the current frame is frozen for drawing.
 */
final class CameraFrameCallback extends OneArgHandler {
    final CameraActivity activity;

    CameraFrameCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object owner) {
        CameraActivity.lockFrame(this.activity);
    }
}
