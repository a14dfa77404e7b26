/*
 * Opens the dialog behind the menu button, listing only the navigation actions possible right now.
 * Back and Forward appear only when the web view's history allows them, and exactly one of Stop or
 * Reload appears, depending on whether a page is loading. MenuItemClickListener handles a chosen
 * item by matching its label against the same string resources, and DismissClickListener handles
 * Cancel.
 */
package com.lantarex.android.ui.browser;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.lantarex.android.ui.StringIds;
import com.lantarex.android.ui.dialog.DialogBuilder;

import java.util.ArrayList;

final class MenuClickListener implements View.OnClickListener
{
	final BrowserFragment browser;
	
	MenuClickListener(BrowserFragment browser)
	{
		this.browser = browser;
	}

	
	@Override
	public final void onClick(View v)
	{
		// Set the background of the button when pressed
		BrowserFragment.flashView(browser.menuButton);
				
		// Generate dialog button list
		ArrayList<CharSequence> buttons = new ArrayList<CharSequence>();
		Resources r = browser.rootView.getContext().getResources();
		if (browser.webView.canGoBack()) {
			buttons.add(r.getString(StringIds.back));
		}
		if (browser.webView.canGoForward()) {
			buttons.add(r.getString(StringIds.forward));
		}
		if (browser.loading) {
			buttons.add(r.getString(StringIds.stop));
		}
		else {
			buttons.add(r.getString(StringIds.reload));
		}
		
		// Create dialog array from array list
		CharSequence[] buttonArray = new CharSequence[buttons.size()];
		// toArray fills the presized array, so its length equals the number of entries added,
		// which is one to three.
		buttonArray = buttons.toArray(buttonArray);
		
		DialogBuilder ab = new DialogBuilder(browser.getActivity());
		AlertDialog dialog = ab.setCancelable(true)
				.setTitle(r.getString(StringIds.menuTitle))
				.setItems(buttonArray, new MenuItemClickListener(this, ab, r))
				.setNegativeButton("Cancel", new DismissClickListener(this))
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
