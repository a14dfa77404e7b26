package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.NoArgHandler;

/**
 * Refreshes the extra keyboard's key states when the manager's
 * keyboardAction event fires.
 */
final class KeyboardVisibilityListener extends NoArgHandler {
	final ScreenSharingFullScreenActivity activity;

	KeyboardVisibilityListener( final ScreenSharingFullScreenActivity activity ) {
		this.activity = activity;
	}

	/**
	 * @see ScreenSharingManager#onKeyboardVisibilityChanged(boolean)
	 * @see ScreenSharingManager#sendKey(int)
	 */
	@Override
	public final void invoke() {
		// keyboardView is set in onCreate, and this listener is only subscribed after that, in
		// onLifecycleResumed.
		this.activity.keyboardView.refreshKeyStates();
	}
}
