/*
 * Adapts a three-argument event to ScreenSharingManager.onScreenSize, passing on the new width and
 * height.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.ThreeArgHandler;

/**
 * Type Specification:
 *  Integer width, Integer height, byte[] sessionId -> void
 */
final class ScreenSizeListener extends ThreeArgHandler {
	final ScreenSharingManager manager;

	ScreenSizeListener( final ScreenSharingManager manager ) {
		this.manager = manager;
	}

	@Override
	public final void invoke( final Object width, final Object height, final Object sessionId ) {
		// The session id is dropped, and width and height must be Integers or the cast throws.
		this.manager.onScreenSize( (Integer)width, (Integer)height );
	}
}
