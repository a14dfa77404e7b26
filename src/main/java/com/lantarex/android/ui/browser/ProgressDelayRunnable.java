package com.lantarex.android.ui.browser;

import android.app.Activity;

final class ProgressDelayRunnable implements Runnable
{
	final ChromeClient chromeClient;

	ProgressDelayRunnable(ChromeClient chromeClient)
	{
		this.chromeClient = chromeClient;
	}

	@Override
	public final void run()
	{
		// Hands the reset to the UI thread through the activity; with no activity left, there is
		// nothing to reset.
		Activity activity = chromeClient.browser.getActivity();
		if (activity != null)
			activity.runOnUiThread(new ProgressResetRunnable(this));
	}
}
