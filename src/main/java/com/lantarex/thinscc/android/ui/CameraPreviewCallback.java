/*
 * Copies each buffered preview frame into the activity's frameData.
 */
package com.lantarex.thinscc.android.ui;

import android.hardware.Camera;

/**
 * Keeps a copy of the latest preview frame for FrameGrabber and hands the buffer back to the
 * camera for the next frame.
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {
    final CameraActivity activity;

    CameraPreviewCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        // Copying under the activity's monitor lets code that locks the same activity read
        // frameData whole.
        synchronized (this.activity) {
            // A new array is made only on the first frame or when the frame size changes.
            if (this.activity.frameData == null || this.activity.frameData.length != data.length) {
                this.activity.frameData = new byte[data.length];
            }
            System.arraycopy(data, 0, this.activity.frameData, 0, data.length);
        }
        // The buffer goes back only after the copy, because the camera fills it again with the
        // next frame.
        camera.addCallbackBuffer(data);
    }
}
