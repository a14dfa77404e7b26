/*
 * Handles the control handler's open-URL event: when no client activity is in the foreground, it
 * starts MainActivity with the URL as an extra, reusing a running instance through SINGLE_TOP and
 * CLEAR_TOP. When an activity is showing, it does nothing. NEW_TASK is needed because the launch
 * uses the application as its context.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.ui.MainActivity;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Sneaks the URL string into the entry view's intent and reopens it.
 *
 */
final class LaunchUrlListener extends OneArgHandler {
	
	final SessionStartListener parent;
	
	
	LaunchUrlListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke(Object urlString)
	{
		String url = (String)urlString;
		// Load our home activity with extra details
		if (!ThinClientActivity.isActive())
		{
			Intent mainActivity = new Intent(parent.app, MainActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_LAUNCH_URL_STRING", url);
			parent.app.startActivity(mainActivity);
		}
	}
	
}
