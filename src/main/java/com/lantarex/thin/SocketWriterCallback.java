package com.lantarex.thin;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Passes each event argument to the writer's queue. The argument must be a byte[].
 */
public final class SocketWriterCallback extends OneArgHandler {
	SocketWriter writer;

	public SocketWriterCallback(SocketWriter writer) {
		this.writer = null;
		this.writer = writer;
	}

	@Override
	public final void invoke(Object arg1) {
		byte[] message = (byte[]) arg1;
		this.writer.enqueue(message);
	}
}
