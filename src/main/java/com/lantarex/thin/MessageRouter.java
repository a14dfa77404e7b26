/*
 * Routes each message that is not yet handled to the WhiteboardCommand registered for its type,
 * then marks it handled. Types without a registered handler are left for other observers.
 * Registering a second handler for the same type replaces the first one.
 */
package com.lantarex.thin;

import com.lantarex.thin.handlers.WhiteboardCommand;

import java.util.HashMap;

/**
 * Handler for routing whiteboard commands to their appropriate observing
    handlers.
 *
 */
public final class MessageRouter extends MessageObserver {
	private final HashMap handlers;

	ThinSession connection;

	public MessageRouter(ThinSession connection) {
		this.handlers = new HashMap();
		this.connection = connection;
		this.connection.addObserver(this);
	}

	protected final void registerHandler(WhiteboardCommand handler) {
		handlers.put(handler.getType(), handler);
	}

	@Override
	public final void onMessage(ThinMessage msg) {
		if (msg.isHandled()) {
			return;
		}
		WhiteboardCommand observer = (WhiteboardCommand)this.handlers.get(msg.getType());
		if (observer != null) {
		    observer.handle(msg);
		    msg.setHandled(true);
		}
	}
}
