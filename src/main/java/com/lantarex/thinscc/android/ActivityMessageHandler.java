package com.lantarex.thinscc.android;

import android.os.Handler;
import android.os.Message;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;

/**
 * Hands the activity to the owner's scraper when a message is handled.
 */
final class ActivityMessageHandler implements Handler.Callback
{
    /**
     * Reference to the "owner" class
     */
    final DelayedActivityListener owner;

    /**
     * Activity handed to the scraper
     */
    final ThinClientActivity      activity;

    /**
     * Class constructor
     * @param outerClass Instance of the "owner" class
     * @param activity Instance of current activity
     */
    ActivityMessageHandler(DelayedActivityListener outerClass, ThinClientActivity activity)
    {
        owner = outerClass;
        this.activity = activity;
    }

    /**
     * Returning true marks the message as handled, so the Handler does not pass it on to its own
     * handleMessage.
     */
    @Override
    public final boolean handleMessage(Message message)
    {
        // The scraper gets the activity captured at construction, not one read when the message
        // arrives.
        owner.scraper.setActivity(activity);
        return true;
    }
}
