package com.lantarex.thinclient.screen;

import com.lantarex.utility.events.FourArgHandler;

import java.util.EnumSet;

/**
 * The owner's set is replaced only after onCapabilitiesChanged returns, so the callback still sees
 * the previous set through getCapabilities.
 */
final class CapabilitiesListener extends FourArgHandler {
	final ScreenSessionHandler owner;

	CapabilitiesListener(ScreenSessionHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(Object buttonMask, Object offset, Object capabilities, Object arg3) {
		
		final EnumSet buttonSet = (EnumSet) capabilities;
		owner.onCapabilitiesChanged((Integer) buttonMask, (Integer) offset, buttonSet);
		owner.capabilities = buttonSet;
	}
}
