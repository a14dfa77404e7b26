/*
 * Restarts the hide button's fadeIn whenever a first or an additional finger touches the preview
 * image.
 */
package com.lantarex.android.ui.gallery;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener
{
	final GalleryFragment gallery;
	
	TouchListener(GalleryFragment gallery)
	{
		this.gallery = gallery;
	}

	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// New touch sequence, time to start the timer
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			gallery.hideButton.fadeIn(3000);
		}
		
		// Returning true claims the whole gesture, so later events, including further pointer
		// downs, keep arriving here.
		return true;
	}

}
