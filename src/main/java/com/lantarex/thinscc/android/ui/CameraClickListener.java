/*
 * Click listener that calls switchCamera on its CameraActivity every time the view it is attached
 * to is clicked.
 */
package com.lantarex.thinscc.android.ui;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraClickListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.switchCamera();
    }
}
