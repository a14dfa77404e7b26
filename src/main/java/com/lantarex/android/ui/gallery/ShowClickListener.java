/*
 * Reloads all gallery thumbnails when tapped by starting a new ThumbnailLoader, which disables
 * this button until loading ends.
 */
package com.lantarex.android.ui.gallery;

import android.view.View;

final class ShowClickListener implements View.OnClickListener
{
	final GalleryFragment gallery;
	
	ShowClickListener(GalleryFragment gallery)
	{
		this.gallery = gallery;
	}

	
	@Override
	public final void onClick(View v)
	{
		gallery.loadThumbnails();
	}

}
