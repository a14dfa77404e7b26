/*
 * Handles the response of a manual code login. It first enables the window that
 * LoginActivity.onClick disabled, then shows the failure message in an error dialog or, on
 * success, opens the main activity.
 */
package com.lantarex.thinscc.android.ui.login;

import android.content.Context;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinscc.android.ui.AsyncRequestRunner;

final class LoginResultHandler extends AsyncRequestRunner {
    final LoginActivity activity;

    LoginResultHandler(final LoginActivity activity, final Context context, final String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    protected final void onRequestComplete(final ChatResponse response) {
        this.activity.getWindow().peekDecorView().setEnabled(true);

        if (!response.success) {
            this.activity.showErrorDialog(response.message);
        }
        else {
            this.activity.openMainActivity();
        }
    }
}
