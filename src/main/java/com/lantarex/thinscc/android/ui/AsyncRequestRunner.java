/*
 * startRequest shows a busy dialog that cannot be cancelled and hands the request to a
 * RequestCompleteTask. complete dismisses the dialog first and then passes the response to the
 * subclass. Each runner makes one dialog and reuses it for every request.
 */
package com.lantarex.thinscc.android.ui;

import android.content.Context;

import com.lantarex.android.ui.dialog.BusyDialog;
import com.lantarex.thinclient.appliance.ChatRequest;
import com.lantarex.thinclient.appliance.ChatResponse;

/**
 * Runs a login request in the background behind a busy dialog and hands its response to
 * onRequestComplete on the UI thread.
 */
public abstract class AsyncRequestRunner {
    private final BusyDialog progressDialog;

    public AsyncRequestRunner(final Context context, final String loadingMessage) {
        this.progressDialog = new BusyDialog(context);
        this.progressDialog.setNotCancelable();
        this.progressDialog.setMessage(loadingMessage);
    }

    public final void startRequest(final ChatRequest request) {
        this.progressDialog.show();
        new RequestCompleteTask(this).execute(request);
    }

    final void complete(final ChatResponse response) {
        this.progressDialog.dismiss();
        onRequestComplete(response);
    }

    protected abstract void onRequestComplete(ChatResponse response);
}
