/*
 * Leaves the full-size preview and returns to the thumbnail grid when the hide button is tapped.
 */
package com.lantarex.android.ui.gallery;

import android.view.View;

final class HideClickListener implements View.OnClickListener
{
	final GalleryFragment gallery;
	
	HideClickListener(GalleryFragment gallery)
	{
		this.gallery = gallery;
	}

	
	@Override
	public final void onClick(View v)
	{
		gallery.setPreviewing(false);
	}

}
