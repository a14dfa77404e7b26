/*
 * Adapts a seven-argument event to ScreenSharingManager.onCopyRect, casting the untyped arguments
 * to Integer.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.SevenArgHandler;

/**
 * Type Specification:
 *  byte[] sessionId, Integer x, Integer y, Integer width, Integer height, Integer newX, Integer newY -> void
 */
final class CopyRectListener extends SevenArgHandler {
	final ScreenSharingManager manager;

	CopyRectListener( final ScreenSharingManager manager ) {
		this.manager = manager;
	}

	@Override
	public final void invoke( final Object sessionId, final Object x, final Object y, final Object width, final Object height, final Object newX, final Object newY ) {
		// The session id is dropped, and any other argument that is not an Integer makes the cast
		// throw ClassCastException.
		this.manager.onCopyRect( (Integer)x, (Integer)y, (Integer)width, (Integer)height, (Integer)newX, (Integer)newY );
	}
}
