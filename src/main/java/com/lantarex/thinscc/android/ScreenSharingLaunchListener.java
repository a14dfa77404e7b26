/*
 * Event handler that starts the full-screen viewer when sharing begins, using the application
 * object that SessionStartListener holds.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingFullScreenActivity;
import com.lantarex.thinclient.android.ui.screen.client.SharingState;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Shows the agent's screen once the agent shares it; the viewer closes itself when sharing ends.
 *
 */
final class ScreenSharingLaunchListener extends OneArgHandler
{
	final SessionStartListener parent;
	
	
	ScreenSharingLaunchListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke(Object state)
	{
		// Any state other than SHARING_YES is ignored, and so is a SHARING_YES that arrives while
		// the viewer is already the current activity.
		if (state == SharingState.SHARING_YES && !(ThinClientActivity.getCurrent() instanceof ScreenSharingFullScreenActivity))
		{
			Intent viewer = new Intent(parent.app, ScreenSharingFullScreenActivity.class);
			// Only NEW_TASK is set, without SINGLE_TOP, so the check above is what keeps a second
			// viewer from starting.
			viewer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parent.app.startActivity(viewer);
		}
	}
}
