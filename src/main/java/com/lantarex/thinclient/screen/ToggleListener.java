/*
 * Forwards each keyboard event to the session handler's onKey, casting the key symbol and pressed
 * flag and dropping the session id.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.utility.events.ThreeArgHandler;

final class ToggleListener extends ThreeArgHandler {
	final ScreenSessionHandler owner;

	ToggleListener(ScreenSessionHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(Object keysym, Object pressed, Object sessionId) {
		owner.onKey((Integer) keysym, (Boolean) pressed);
	}
}
