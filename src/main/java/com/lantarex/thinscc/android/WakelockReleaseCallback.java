package com.lantarex.thinscc.android;

import com.lantarex.utility.misc.Logger2;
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
        // The argument must be a non-null Boolean, since null fails on unboxing. Only false runs
        // the session end; the steps after it run either way.
        if (!(Boolean) arg)
        {
            ThinSccApplication.handleSessionEnd(application);
        }
        ThinSccApplication.cancelNotification();
        if (application.wakeLock != null)
        {
            // A failed release is logged and swallowed so the listener key below is still reset.
            try
            {
                application.wakeLock.release();
            }
            catch (Throwable throwable)
            {
                Logger2.getInstance().warning2(this, "Wakelock release failed!");
                Logger2.getInstance().error2(this, throwable);
            }
        }
        application.listenerKey.reset();
    }
}
