/*
 * Tracks page loads for the fragment. The loading flag is set when a load starts and cleared when
 * it finishes, and each change refreshes the toolbar icons. When a page finishes, the URL field
 * shows that page's address.
 */
package com.lantarex.android.ui.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageClient extends WebViewClient
{
	final BrowserFragment browser;
	
	PageClient(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		browser.loading = false;
		browser.urlField.setText(url);
		browser.updateButtons();
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		browser.loading = true;
		browser.updateButtons();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the URL here and returning true keeps followed links inside this web view.
		view.loadUrl(url);
		return true;
	}

}
