/*
 * Base AsyncTask for one request to an appliance: after an optional delay it runs the subclass's
 * connect on the background thread with the first CheckRequest and a DefaultNetworkChecker built
 * from it, and returns the result as the task result. A ThinClientException is not rethrown but
 * stored, so callers read getError() or getErrorMessage() once the task is done. When the task is
 * cancelled during the delay, both the result and the error stay null.
 */
package com.lantarex.thinclient.android.connection;

import android.content.Context;
import android.os.AsyncTask;

import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.DefaultNetworkChecker;
import com.lantarex.thinclient.appliance.NetworkChecker;
import com.lantarex.thinclient.appliance.ThinClientException;

public abstract class ApplianceTask extends AsyncTask<CheckRequest, String, Object> {
    
    private CheckRequest target = null;
    private ThinClientException error;
    private int delay = 0;
    private Context context = null;

    public ApplianceTask(Context context, int initialDelayInMS) {
        this.delay = initialDelayInMS;
        this.context = context;
    }
    
    private Object runInBackground(CheckRequest... targets) {
        Object response = null;
        // Cleared first so the error reflects only this run.
        error = null;
        
        if (this.delay > 0) {
            try {
                // An interrupt just ends the wait early; the cancellation check below still
                // decides whether to connect.
                Thread.sleep(this.delay);
            } catch (InterruptedException e) {}
        }
        
        if (!isCancelled())
        {
            // Only the first request is used; any further ones are ignored.
            target = targets[0];
            try {
                response = connect(target, new DefaultNetworkChecker(target));
            } catch (ThinClientException e) {
                error = e;
            }
        }

        return response;
    }

    @Override
    protected Object doInBackground(CheckRequest... targets) {
        return runInBackground(targets); 
    }
    
    public final ThinClientException getError() {
        return error;
    }

    /**
     * Runs the request against the appliance. A ThinClientException thrown here is kept and
     * available through getError().
     */
    public abstract Object connect(CheckRequest applianceAddress, NetworkChecker socketFactory) throws ThinClientException;

    public final String getErrorMessage() {
        // Builds the text for the stored error's type in the language DeviceInfo picks for the
        // held Context; it expects getError() to be non-null.
        DeviceInfo info = new DeviceInfo(this.context);
        return error.getType().getMessage(info.getMessageContext());
    }
}
