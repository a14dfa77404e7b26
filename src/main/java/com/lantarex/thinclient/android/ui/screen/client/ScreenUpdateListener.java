/*
 * Adapts a seven-argument screen update event to ScreenSharingManager.onUpdate.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.utility.events.SevenArgHandler;

/**
 * Type Specification:
 *  byte[] sessionId, Integer x, Integer y, Integer width, Integer height, ThinScreenFormat, PixelBlock -> void
 */
final class ScreenUpdateListener extends SevenArgHandler {
	final ScreenSharingManager manager;

	ScreenUpdateListener( final ScreenSharingManager manager ) {
		this.manager = manager;
	}

	@Override
	public final void invoke( final Object sessionId, final Object x, final Object y, final Object width, final Object height, final Object format, final Object block ) {
		// Only x, y and the pixel block are passed on. Width, height, format and session id go no
		// further than this line, and an argument of the wrong type makes its cast throw.
		this.manager.onUpdate( (Integer)x, (Integer)y, (PixelBlock)block );
	}
}
