package com.lantarex.thinscc.android;

import com.lantarex.thinclient.android.capture.ActivityInputHandler;
import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Event handler that forwards the activity carried by its event to the input handler.
 */
final class ActivityCallback extends OneArgHandler
{
    /**
     * Reference to owner
     */
    final SessionStartListener owner;

    /**
     * Reference to target data object
     */
    final ActivityInputHandler client;

    /**
     * Constructor associates owner and target
     * @param outerClass Instance of parent class
     * @param client Handler that receives the activity
     */
    ActivityCallback(SessionStartListener outerClass, ActivityInputHandler client)
    {
        this.owner = outerClass;
        this.client = client;
    }

    @Override
    public final void invoke(Object arg)
    {
        // The argument must be a ThinClientActivity or null; any other type throws
        // ClassCastException here.
        client.setActivity((ThinClientActivity) arg);
    }
}
