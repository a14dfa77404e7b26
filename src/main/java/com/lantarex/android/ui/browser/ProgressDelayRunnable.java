package com.lantarex.android.ui.browser;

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
		// Hands the reset to the UI thread through the activity.
		chromeClient.browser.getActivity().runOnUiThread(new ProgressResetRunnable(this));
	}
}
