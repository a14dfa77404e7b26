/*
 * Handles a click on the browser back button: the host fragment's web view goes back one page,
 * then BrowserFragment.flashView runs on the back button.
 */
package com.lantarex.android.ui.browser;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final BrowserFragment host;
	
	BackButtonListener(final BrowserFragment host) {
		super();
		this.host = host;
	}

	@Override
	public final void onClick(final android.view.View v) {
		this.host.webView.goBack();
		BrowserFragment.flashView(this.host.backButton);
	}
}
