/*
 * Completes the automatic login started by AutoLoginTask. After the asynchronous request finishes,
 * a failure shows the response message in the login activity's error dialog. Success saves the
 * task's hostname as the preferred host and opens the main activity.
 */
package com.lantarex.thinscc.android.ui.login;

import android.content.Context;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.android.ui.AsyncRequestRunner;

final class AutoLoginResultHandler extends AsyncRequestRunner {
    final AutoLoginTask autoLogin;

    AutoLoginResultHandler(final AutoLoginTask autoLogin, final Context context, final String loadingMessage) {
        super(context, loadingMessage);
        this.autoLogin = autoLogin;
    }

    @Override
    protected final void onRequestComplete(final ChatResponse response) {
        if (!response.success) {
            this.autoLogin.activity.showErrorDialog(response.message);
        }
        else {
            ThinSccApplication.setPreference("S_saved_hostname", this.autoLogin.hostname);
            this.autoLogin.activity.openMainActivity();
        }
    }
}
