/*
 * Updates the activity's previewRotation each time the device orientation changes.
 */
package com.lantarex.thinscc.android.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

/**
 * Keeps the rotation that turns a preview frame upright: the sensor's mounting angle combined with
 * the device orientation rounded to a quarter turn.
 */
final class CameraOrientationListener extends OrientationEventListener {
    final CameraActivity activity;

    CameraOrientationListener(final CameraActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(final int orientation) {
        // An unknown orientation leaves the last rotation in place.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest quarter turn: 100 gives 90, and 350 gives 360, which wraps to 0.
        final int rounded = ((orientation + 45) / 90 * 90) % 360;
        // When previewMirrorSign is -1 the device angle is subtracted instead: a camera
        // orientation of 270 and a rounded angle of 90 give (270 - 90 + 360) % 360 = 180.
        if (this.activity.previewMirrorSign == -1) {
            this.activity.previewRotation = (this.activity.cameraOrientation - rounded + 360) % 360;
        } else {
            this.activity.previewRotation = (this.activity.cameraOrientation + rounded) % 360;
        }
    }
}
