/*
 * Runs on every dismissal of the session message, however it was closed:
 * BaseSccActivity.clearDialog forgets the dialog first, then exitSession leaves the session.
 */
package com.lantarex.thinscc.android.ui;

import android.content.DialogInterface;

/**
 * Leaves the session once its closing message is gone.
 */
final class MessageDialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseSccActivity activity;

    MessageDialogDismissListener(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        BaseSccActivity.clearDialog(this.activity);
        this.activity.exitSession();
    }
}
