package com.lantarex.android.ui.browser;

import android.view.MotionEvent;
import android.view.View;

final class UrlTouchListener implements View.OnTouchListener
{
	final BrowserFragment browser;
	
	UrlTouchListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// If we touch the field and its currently empty,
		// try and work our way back to a URL of some sort
		// to allow user to easily change URL.
		String url = browser.urlField.getText().toString();
		// Refills an empty field with the current page URL. That URL can be null before any page
		// has loaded.
		if (url == null || url.length() == 0) {
			browser.urlField.setText(browser.webView.getUrl());
		}
		
		// Important! Only return false. Returning true EATS the next character!
		return false;
	}

}
