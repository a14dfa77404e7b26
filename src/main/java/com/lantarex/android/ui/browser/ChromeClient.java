/*
 * Mirrors the web view's load progress onto the fragment's progress bar, and clears the bar again
 * after a load finishes.
 */
package com.lantarex.android.ui.browser;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClient extends WebChromeClient
{
	final BrowserFragment browser;
	
	ChromeClient(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		if (newProgress == 100)
		{
			// Finished
			browser.progressBar.setProgress(100);
			// Keeps the full bar visible for one second; ProgressDelayRunnable then hands the
			// reset to zero to the UI thread.
			new Handler().postDelayed(new ProgressDelayRunnable(this), 1000);
		}
		else
		{
			// Update progress
			browser.progressBar.setProgress(newProgress);
		}
	}

}
