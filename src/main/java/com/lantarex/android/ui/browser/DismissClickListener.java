/*
 * Closes the browser menu dialog when its Cancel button is pressed, taking no action on the page.
 */
package com.lantarex.android.ui.browser;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final MenuClickListener menu;
	
	DismissClickListener(MenuClickListener menu)
	{
		this.menu = menu;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
