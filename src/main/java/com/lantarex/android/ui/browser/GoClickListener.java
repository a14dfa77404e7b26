package com.lantarex.android.ui.browser;

import android.view.View;

final class GoClickListener implements View.OnClickListener
{
	final BrowserFragment browser;
	
	GoClickListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onClick(View v)
	{
		String text = browser.urlField.getText().toString();
		// Takes the same path as pressing Enter in UrlKeyListener.
		browser.navigate((String) text);
	}

}
