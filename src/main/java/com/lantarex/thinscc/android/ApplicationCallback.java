package com.lantarex.thinscc.android;

import com.lantarex.utility.events.NoArgHandler;

/**
 * No-argument event handler that ends the session on the owning application.
 */
final class ApplicationCallback extends NoArgHandler
{
    /**
     * Reference to Application
     */
    final ThinSccApplication application;

    /**
     * Constructor associates application with callback
     * @param application Instance of owning application
     */
    ApplicationCallback(ThinSccApplication application)
    {
        this.application = application;
    }

    @Override
    public final void invoke()
    {
        // Runs on every firing; nothing here guards against a second call.
        ThinSccApplication.handleSessionEnd(application);
    }
}
