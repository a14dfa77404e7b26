/*
 * Empties the progress bar after a finished load; ProgressDelayRunnable posts it through the
 * activity so it runs on the UI thread.
 */
package com.lantarex.android.ui.browser;

final class ProgressResetRunnable implements Runnable
{
	final ProgressDelayRunnable progressHandler;
	
	ProgressResetRunnable(ProgressDelayRunnable progressHandler)
	{
		this.progressHandler = progressHandler;
	}

	
	@Override
	public final void run()
	{
		// Run on UI Thread
		progressHandler.chromeClient.browser.progressBar.setProgress(0);
	}

}
