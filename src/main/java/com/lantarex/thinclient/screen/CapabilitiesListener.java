package com.lantarex.thinclient.screen;

import com.lantarex.utility.events.FourArgHandler;

import java.util.EnumSet;

/**
 * The owner's set is replaced only after onPointer returns, so the callback still sees the
 * previous set through getButtons.
 */
final class CapabilitiesListener extends FourArgHandler {
	final ScreenSessionHandler owner;

	CapabilitiesListener(ScreenSessionHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(Object x, Object y, Object buttons, Object sessionId) {
		
		final EnumSet buttonSet = (EnumSet) buttons;
		owner.onPointer((Integer) x, (Integer) y, buttonSet);
		owner.buttons = buttonSet;
	}
}
