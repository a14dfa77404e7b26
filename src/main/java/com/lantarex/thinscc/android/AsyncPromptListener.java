/*
 * Reacts to a prompt pushed by the session's control handler: when no client activity is in the
 * foreground, it starts MainActivity with the prompt's message, buttons, timeout and response id
 * packed into intent extras. SessionStartListener creates it and subscribes it to showPromptEvent
 * under the application's listenerKey. The parent field gives it the application used as the
 * launch context. When a client activity is showing, this handler does nothing.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.ui.MainActivity;
import com.lantarex.utility.events.FiveArgHandler;

import java.util.List;

/**
 * Sneaks the prompt message into the entry view's intent and reopens it.
 *
 */
final class AsyncPromptListener extends FiveArgHandler {
	final SessionStartListener parent;
	
	
	AsyncPromptListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke(Object message, Object timeOut, Object context, Object buttons, Object responseId)
	{
		String messageString = (String)message;
		Integer timeoutInteger = (Integer)timeOut;
		@SuppressWarnings("unchecked")
		List<String> buttonList = (List<String>)buttons;
		// We need to show the prompt when it's received. Launch our home activity and go from there.
		if (!ThinClientActivity.isActive())
		{
			Intent mainActivity = new Intent(parent.app, MainActivity.class);
			// NEW_TASK is required to start an activity from the application context. SINGLE_TOP
			// with CLEAR_TOP reuses a running MainActivity and hands it these extras instead of
			// stacking a second copy.
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_RESPONSE_ID", ((Integer)responseId).intValue());
			
			// Toss in our stuff
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_BUTTONS", buttonList.toArray(new CharSequence[buttonList.size()]));
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_MESSAGE", messageString);
			mainActivity.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_TIMEOUT", timeoutInteger);
			parent.app.startActivity(mainActivity);
		}
	}
}
