/*
 * Empties the URL field when the clear button is tapped and plays that button's highlight
 * transition.
 */
package com.lantarex.android.ui.browser;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
	final BrowserFragment browser;
	
	ClearClickListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onClick(View v)
	{
		// The resulting empty text makes UrlTextWatcher hide the clear button.
		browser.urlField.setText("");
		BrowserFragment.flashView(browser.clearButton);
	}
	
}
