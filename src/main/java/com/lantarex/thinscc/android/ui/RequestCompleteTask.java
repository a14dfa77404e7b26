/*
 * Runs the inherited login request and, in onPostExecute, casts the result to ChatResponse and
 * passes it to the owning runner's complete; a result of another type throws ClassCastException.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinscc.android.ui.login.LoginRequestTask;

/**
 * The login of an AsyncRequestRunner; its response goes back to the runner.
 */
final class RequestCompleteTask extends LoginRequestTask {
    final AsyncRequestRunner runner;

    RequestCompleteTask(final AsyncRequestRunner runner) {
        this.runner = runner;
    }

    @Override
    protected final void onPostExecute(final Object response) {
        this.runner.complete((ChatResponse) response);
    }
}
