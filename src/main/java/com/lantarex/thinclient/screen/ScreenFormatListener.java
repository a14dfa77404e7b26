/*
 * Passes a format event on to the controller's current scraper, which marks the screen changed
 * only when the format differs. With no scraper set, the event is dropped.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.thin.ThinScreenFormat;
import com.lantarex.utility.events.TwoArgHandler;

final class ScreenFormatListener extends TwoArgHandler {

	final ScreenController owner;

	ScreenFormatListener(ScreenController owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(Object format, Object sessionId) {
		ThinScreenFormat f = (ThinScreenFormat) format;
		if (owner.scraper != null) {
			owner.scraper.setScreenFormat(f);
		}

	}

}
