/*
 * Dismisses the dialog whichever button was pressed, ignoring which; the dismiss listener then
 * clears the dialog and leaves the session.
 */
package com.lantarex.thinscc.android.ui;

import android.content.DialogInterface;

/**
 * Closes the session message; MessageDialogDismissListener then leaves the session.
 */
final class MessageDialogClickListener implements DialogInterface.OnClickListener {
    final BaseSccActivity activity;

    MessageDialogClickListener(final BaseSccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
