package com.lantarex.thinclient.screen;

import com.lantarex.thin.ScreenEventHandler;
import com.lantarex.thin.ThinButton;
import com.lantarex.utility.events.ActivityController;

import java.util.EnumSet;

/**
 * A consumer of the screen sharing capabilities in a session.
 */
public abstract class ScreenSessionHandler {

	protected ScreenEventHandler connection;
	protected ActivityController eventKey;

	/**
	 * The subclass Must be bound, so that events are received.
	 */
	public final void bind(ScreenEventHandler connection, ActivityController eventKey) {

		this.connection = connection;
		this.eventKey = eventKey;

		// Pointer events drive onCapabilitiesChanged and keyboard events drive onToggle, both
		// registered under eventKey.
		connection.pointerSink.subscribeFlag(eventKey, new CapabilitiesListener(this));
		connection.keyboardSink.subscribeFlag(eventKey, new ToggleListener(this));
	}

	public void onReady() {
	}

	public abstract void onToggle(Integer virtualKey, Boolean pressed);

	/**
	 * Empty until the first capabilities event; CapabilitiesListener replaces it after each
	 * onCapabilitiesChanged call.
	 */
	EnumSet capabilities = EnumSet.noneOf(ThinButton.class);

	public abstract void onCapabilitiesChanged(Integer buttonMask, Integer buttonRemoiton, EnumSet<ThinButton> hint);

	public void onStop() {
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	protected final EnumSet getCapabilities() {
		return capabilities;
	}

}
