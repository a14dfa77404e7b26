/*
 * Handler with no argument that, when invoked, asks CameraActivity to redraw its stored frame in
 * rotated form.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.events.NoArgHandler;

final class SurfaceReadyListener extends NoArgHandler {
    final CameraActivity activity;

    SurfaceReadyListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        CameraActivity.showRotatedFrame(this.activity);
    }
}
