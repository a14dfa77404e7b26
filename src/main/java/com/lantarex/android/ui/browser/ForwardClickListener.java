/*
 * Moves the web view one page forward in its history when the forward button is tapped, then
 * flashes that button.
 */
package com.lantarex.android.ui.browser;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener
{
	final BrowserFragment browser;
	
	ForwardClickListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onClick(View v)
	{
		// Move URL history forward one page
		browser.webView.goForward();
		BrowserFragment.flashView(browser.forwardButton);
	}
}
