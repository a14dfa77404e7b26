package com.lantarex.thinscc.android;

import android.app.Activity;

import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Event handler that leaves the scraper with no activity whenever its event fires.
 */
final class ClientCallback extends OneArgHandler
{
    /**
     * Reference to owner of the callback
     */
    final SessionStartListener owner;

    /**
     * Reference to relevant data model object
     */
    final ActivityScraper      client;

    /**
     * Constructor associates owner and data objects
     * @param outerClass Instance of parent class
     * @param client Scraper whose activity is cleared
     */
    ClientCallback(SessionStartListener outerClass, ActivityScraper client)
    {
        owner = outerClass;
        this.client = client;
    }

    @Override
    public final void invoke(Object arg)
    {
        // The event argument is ignored; every call clears the activity, whatever was passed.
        client.setActivity((Activity) null);
    }
}
