/*
 * Starts the activity's preview in surfaceCreated and stops it in surfaceDestroyed; changes of
 * size and format are ignored.
 */
package com.lantarex.thinscc.android.ui;

import android.view.SurfaceHolder;

import com.lantarex.utility.misc.Logger;

import java.io.IOException;

/**
 * Runs the preview while the preview surface exists.
 */
final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    final CameraActivity activity;

    CameraSurfaceCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        try {
            this.activity.startPreview();
        } catch (final IOException e) {
            // A failed start is logged and not rethrown, so surfaceCreated always returns
            // normally.
            Logger.error(this.activity, e);
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // Android destroys the surface once this callback returns, so the preview must stop here.
        this.activity.stopPreview();
    }
}
