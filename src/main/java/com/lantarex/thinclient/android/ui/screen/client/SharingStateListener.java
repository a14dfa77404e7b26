package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.OneArgHandler;

/**
 * When the sharing state has changed, the activity is finished unless
 * screen sharing is still active.
 *
 * Type Specification:
 *  SharingState-> void
 */
final class SharingStateListener extends OneArgHandler {
	final ScreenSharingFullScreenActivity activity;

	SharingStateListener( final ScreenSharingFullScreenActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void invoke( final Object arg ) {
		// Every state other than SHARING_YES closes the screen, including asking and loading. Any
		// other argument type throws ClassCastException.
		if( (SharingState)arg != SharingState.SHARING_YES ) {
			this.activity.finish(); // onPause() is called, then onDestroy()
		}
	}
}
