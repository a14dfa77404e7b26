/*
 * On a no-argument event it closes the frame buffer's current operation, stores the composite
 * bitmap as the activity's frame and shows it rotated; without a frame buffer nothing happens.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.NoArgHandler;

/**
 * A stroke ends: its shapes are drawn onto the frozen frame, which is shown and shared.
 */
final class ScanFailureListener extends NoArgHandler {
    final CameraActivity activity;

    ScanFailureListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        if (this.activity.frameBuffer != null) {
            // endOperation comes first, so the composite includes the stroke just finished.
            this.activity.frameBuffer.endOperation();
            this.activity.frameBitmap = this.activity.frameBuffer.getCompositeBitmap();
            CameraActivity.showRotatedFrame(this.activity);
        }
    }
}
