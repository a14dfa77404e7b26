/*
 * When run on the timer's thread the task posts itself to the UI thread, and that second pass is
 * the one that hides the action bar.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Hides the action bar. The Timer runs it on its own thread, so it hands itself to the UI thread
 * first.
 */
final class HideActionBarTask extends TimerTask {
    final MainActivity activity;

    HideActionBarTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.activity.runOnUiThread(this);
        } else if (!this.activity.isFinishing()) {
            // Reached only on the UI thread and only for an activity that is not finishing, since
            // the timer can fire after it has begun to close.
            this.activity.getSupportActionBar().hide();
        }
    }
}
