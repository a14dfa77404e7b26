/*
 * Shows the clear button only while the URL field holds text, checking again on every edit.
 */
package com.lantarex.android.ui.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UrlTextWatcher implements TextWatcher
{
	final BrowserFragment browser;
	
	UrlTextWatcher(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// Don't care
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Don't care
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Hide clear button if text field is empty.
		String text = s.toString();
		// This also runs for setText calls, such as the clear button and finished page loads, so
		// the button follows those changes too.
		if (text == null || text.length() == 0) {
			browser.clearButton.setVisibility(View.GONE);
		}
		else {
			browser.clearButton.setVisibility(View.VISIBLE);
		}
	}
	
}
