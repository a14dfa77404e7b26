/*
 * Performs the action picked from the menu dialog built by MenuClickListener.
 */
package com.lantarex.android.ui.browser;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.lantarex.android.ui.StringIds;
import com.lantarex.android.ui.dialog.DialogBuilder;

final class MenuItemClickListener implements DialogInterface.OnClickListener
{
	final MenuClickListener menu;
	final DialogBuilder ab;
	final Resources r;
	
	MenuItemClickListener(MenuClickListener menu, DialogBuilder ab, Resources r)
	{
		this.menu = menu;
		this.ab = ab;
		this.r = r;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The list holds only the items that applied when the menu opened, so a given position can
		// mean different actions on different openings. The label is therefore read back and
		// compared with the string resources instead of trusting the index; a label that matches
		// none does nothing.
		CharSequence selected = ab.getListView().getAdapter().getItem(which).toString();
		
		if (selected.equals(r.getString(StringIds.back))) {
			menu.browser.webView.goBack();
		}
		else if (selected.equals(r.getString(StringIds.forward))) {
			menu.browser.webView.goForward();
		}
		else if (selected.equals(r.getString(StringIds.stop))) {
			menu.browser.webView.stopLoading();
		}
		else if (selected.equals(r.getString(StringIds.reload))) {
			menu.browser.webView.reload();
		}
	}

}
