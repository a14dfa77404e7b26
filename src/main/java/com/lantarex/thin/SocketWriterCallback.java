/*
 * Adapts the writer to an event bus: each invoked message must be a byte[] and is queued for
 * writing.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.OneArgHandler;

public final class SocketWriterCallback extends OneArgHandler {
	SocketWriter writer;

	public SocketWriterCallback(SocketWriter writer) {
		this.writer = writer;
	}

	@Override
	public final void invoke(Object message) {
		this.writer.enqueue((byte[]) message);
	}
}
