/*
 * Handler the panel subscribes to the manager's change buses; each firing invalidates the panel so
 * Android schedules a redraw.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.events.NoArgHandler;

final class PanelRedrawListener extends NoArgHandler {
	final ScreenSharingPanel listener;

	PanelRedrawListener( final ScreenSharingPanel listener ) {
		super();
		this.listener = listener;
	}

	@Override
	public final void invoke() {
		listener.invalidate(); // request an onDraw() call
	}
}
