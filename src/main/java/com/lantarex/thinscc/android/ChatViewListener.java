/*
 * Brings MainActivity forward, with an extra asking it to show its chat view, whenever the
 * session's activate event fires and the current client activity is missing or is not
 * MainActivity. It is subscribed under sessionKey rather than listenerKey, so handleSessionEnd's
 * reset of listenerKey does not drop it.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.ui.MainActivity;
import com.lantarex.utility.events.NoArgHandler;

/**
 * Opens the chat view of the main activity.
 *
 */
final class ChatViewListener extends NoArgHandler
{
	final SessionStartListener parent;
	
	
	ChatViewListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke()
	{
		// Which activity is currently shown?
		ThinClientActivity currentActivity = ThinClientActivity.getCurrent();
		// If it isn't the main activity, or there is no activity to be had...
		if (currentActivity == null || !(currentActivity instanceof MainActivity))
		{
			// Reopen our main activity
			Intent mainActivity = new Intent(parent.app, MainActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_GOTO_CHAT_VIEW", true);
			parent.app.startActivity(mainActivity);
		}
	}
}
