/*
 * Cleans up after the wake-lock owner is told to stop: it may end the session, then cancels the
 * notification, releases the application's wake lock and resets its listener key, in that order.
 */
package com.lantarex.thinscc.android;

import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.OneArgHandler;

final class WakelockReleaseCallback extends OneArgHandler
{
    /**
     * Reference to owner
     */
    final ThinSccApplication application;

    /**
     * Constructor associates the owning application
     * @param application Instance of app class that is the owner
     */
    WakelockReleaseCallback(ThinSccApplication application)
    {
        this.application = application;
    }

    @Override
    public final void invoke(Object arg)
    {
        // The argument must be a non-null Boolean because it is unboxed here; only false leads to
        // the session-end handling.
        if (!(Boolean) arg)
        {
            ThinSccApplication.handleSessionEnd(application);
        }
        ThinSccApplication.cancelNotification();
        if (application.wakeLock != null)
        {
            try
            {
                application.wakeLock.release();
            }
            catch (Throwable throwable)
            {
                // Any failure of the release is logged and swallowed, so the listener key reset
                // below still runs.
                Logger.getInstance().logWarning(this, "Wakelock release failed!");
                Logger.getInstance().logError(this, throwable);
            }
        }
        application.listenerKey.reset();
    }
}
