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

		// Pointer events drive onPointer and keyboard events drive onKey, both registered under
		// eventKey.
		connection.pointerSink.subscribeFlag(eventKey, new CapabilitiesListener(this));
		connection.keyboardSink.subscribeFlag(eventKey, new ToggleListener(this));
	}

	public void onReady() {
	}

	public abstract void onKey(Integer keysym, Boolean pressed);

	/**
	 * Empty until the first pointer event; CapabilitiesListener replaces it after each onPointer
	 * call.
	 */
	EnumSet buttons = EnumSet.noneOf(ThinButton.class);

	public abstract void onPointer(Integer x, Integer y, EnumSet<ThinButton> buttons);

	public void onStop() {
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	protected final EnumSet getButtons() {
		return buttons;
	}

}
