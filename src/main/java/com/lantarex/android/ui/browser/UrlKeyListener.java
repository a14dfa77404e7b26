/*
 * Navigates to the typed URL when Enter is pressed in the URL field, then hides the soft keyboard.
 */
package com.lantarex.android.ui.browser;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class UrlKeyListener implements View.OnKeyListener
{
	final BrowserFragment browser;
	
	UrlKeyListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// Handle the Enter key press: navigate and hide the soft keyboard.
		if (event.getAction() == KeyEvent.ACTION_DOWN	&& keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// Do Enter key stuff
			CharSequence text = browser.urlField.getText().toString();
			
			browser.navigate((String) text);	
			
			// The window token comes from the focused view, so the keyboard is hidden only when
			// some view has focus.
			if (browser.getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) browser.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(browser.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			
			// Only the Enter key-down is consumed; every other key, including the Enter key-up,
			// returns false so the field handles it as usual.
			handled = true;
		}
		
		return handled;
	}

}
