/*
 * Runs when a client activity pauses and sets the ActivityInputHandler's activity to null,
 * ignoring the paused activity passed in. SessionStartListener registers it only when the
 * session's input handler is an ActivityInputHandler.
 */
package com.lantarex.thinscc.android;

import com.lantarex.thinclient.android.capture.ActivityInputHandler;
import com.lantarex.utility.events.OneArgHandler;

final class ClearSurfaceListener extends OneArgHandler {

	final SessionStartListener parent;
	final ActivityInputHandler screenSource;
	
	ClearSurfaceListener(SessionStartListener sessionStartListener,
			ActivityInputHandler screenSource) {
		this.parent = sessionStartListener;
		this.screenSource = screenSource;
	}
	
	@Override
	public final void invoke(Object activity) {
		
		// Let the screen controller know we no longer have an active activity
		screenSource.setActivity(null);
	}
}
