/*
 * Builds a non-cancelable list dialog from the given buttons and sends exactly one code for
 * requestId through the control handler, either from a click or from the delayed Runnable that
 * show posts. The answered flag is shared by both paths.
 */
package com.lantarex.thinscc.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.lantarex.android.ui.dialog.DialogBuilder;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.utility.misc.Logger;

import java.io.IOException;

/**
 * Shows the agent's prompt with its buttons and answers it once: a chosen button answers with its
 * number counted from 1, and a prompt left open past its timeout in seconds answers with 0. A
 * timeout of 0 or less waits for a choice.
 */
final class TimedChoiceDialog implements DialogInterface.OnClickListener, Runnable {
    final BaseSccActivity activity;
    final int requestId;
    final Integer timeout;
    final AlertDialog dialog;
    /**
     * Set before sending, so a click after the timeout, or the timeout after a click, sends
     * nothing, and a failed send is not retried.
     */
    private boolean answered = false;

    TimedChoiceDialog(final BaseSccActivity activity, final int requestId, final String title,
                      final String message, final CharSequence[] buttons, final Integer timeout) {
        this.activity = activity;
        this.requestId = requestId;
        this.timeout = timeout;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setItems(buttons, this);
        builder.setCancelable(false);
        this.dialog = builder.create();
    }

    final void show() {
        this.dialog.show();
        // The null check comes first because the Integer is unboxed for the comparison.
        if (this.timeout != null && this.timeout > 0) {
            // Seconds become milliseconds in long arithmetic, so 5 gives 5000. The Handler belongs
            // to the thread that calls show, and run executes there.
            new Handler().postDelayed(this, this.timeout * 1000L);
        }
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // which is 0-based, so the first button sends 1 and 0 stays reserved for the timeout.
        answer(which + 1);
    }

    @Override
    public final void run() {
        // Only a prompt that is still unanswered is closed here.
        if (!this.answered) {
            this.dialog.dismiss();
            answer(0);
        }
    }

    private void answer(final int code) {
        if (!this.answered) {
            this.answered = true;
            try {
                ThinSccApplication.getSessionClient().getControlHandler().sendCodes(this.requestId, code);
            } catch (final IOException e) {
                Logger.error(this.activity, e);
            }
        }
    }
}
