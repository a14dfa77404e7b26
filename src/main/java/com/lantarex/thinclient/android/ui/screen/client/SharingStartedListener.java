/*
 * Adapts a two-argument event to ScreenSharingManager.onSharingStarted.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.TwoArgHandler;

/**
 * Type Specification:
 *  byte[] sessionId, Boolean started -> void
 */
final class SharingStartedListener extends TwoArgHandler {
	final ScreenSharingManager manager;

	SharingStartedListener( final ScreenSharingManager manager ) {
		this.manager = manager;
	}

	@Override
	public final void invoke( final Object sessionId, final Object started ) {
		// Unlike the other screen listeners, this one passes the session id on, cast to byte[],
		// together with the Boolean flag.
		this.manager.onSharingStarted( (byte[])sessionId, (Boolean)started );
	}
}
