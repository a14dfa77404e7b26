/*
 * Receives camera error notifications for a CameraActivity and only logs the numeric error code
 * against that activity, with no retry or release of the camera.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.misc.Logger;

final class CameraErrorCallback implements android.hardware.Camera.ErrorCallback {
    final CameraActivity activity;

    CameraErrorCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final int errorNumber, final android.hardware.Camera camera) {
        Logger.error(this.activity, "Camera error callback: " + Integer.toString(errorNumber));
    }
}
