package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Shows or hides the extra keyboard according to the posted boolean.
 * @see KeyboardVisibilityListener
 *
 * Type Specification:
 *  boolean -> void
 */
final class SharingEnabledListener extends OneArgHandler {
	final ScreenSharingFullScreenActivity activity;

	SharingEnabledListener( final ScreenSharingFullScreenActivity activity ) {
		this.activity = activity;
	}

	/**
	 * @param arg is the boolean input argument
	 */
	@Override
	public final void invoke( final Object arg ) {
		// This fires from keyboardVisible with the manager's keyboard flag. A null argument would
		// throw NullPointerException when unboxed.
		final Boolean sharing = (Boolean)arg;
		this.activity.onKeyboardVisibilityChanged( sharing );
	}
}
