/*
 * Runs when a client activity resumes but does not act at once: it schedules an empty message two
 * seconds later, and the callback, an ActivityMessageHandler, receives this listener (and so the
 * scraper) and the resumed activity.
 */
package com.lantarex.thinscc.android;

import android.os.Handler;

import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Pauses before attempting to handle a new activity.
 *
 */
final class DelayedActivityListener extends OneArgHandler
{
	final SessionStartListener parent;
	final ActivityScraper scraper;
	
	
	DelayedActivityListener(SessionStartListener sessionStartListener, ActivityScraper scraper)
	{
		this.parent = sessionStartListener;
		this.scraper = scraper;
	}
	
	
	@Override
	public final void invoke(Object activity)
	{
		ThinClientActivity currentActivity = (ThinClientActivity)activity;
		// new Handler(Callback) binds to the calling thread's Looper, so invoke must run on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler(new ActivityMessageHandler(this, currentActivity));

		// Just a bit of a pause here for an activity to get itself together before querying it
		handler.sendEmptyMessageDelayed(0, 2000);
	}
}
