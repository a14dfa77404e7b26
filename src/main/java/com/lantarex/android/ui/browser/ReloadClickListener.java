/*
 * Makes the reload button act as stop while a page loads and as reload otherwise, matching the
 * icon updateButtons picks from the same loading flag.
 */
package com.lantarex.android.ui.browser;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
	final BrowserFragment browser;
	
	ReloadClickListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onClick(View v)
	{
		// Two states: Stop Loading, Reload.
		// Depending on browser.loading.
		if (browser.loading) {
			browser.webView.stopLoading();
		}
		else {
			browser.webView.reload();
		}
		
		BrowserFragment.flashView(browser.reloadButton);
	}

}
