/*
 * Subscribed to the client's error events. Stores the posted ChatResponse in the owner's handshake
 * holder, and in protocol mode also wakes the connect call waiting on that holder.
 */
package com.lantarex.thinclient;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.utility.events.OneArgHandler;

final class HandshakeResponseHandler extends
	OneArgHandler {

	final ThinClient owner;
	final ConnectionMode mode;

	HandshakeResponseHandler(final ThinClient owner, final ConnectionMode mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void invoke(final Object cr) {
		owner.handshakeHolder.result = (ChatResponse) cr;

		if (mode == ConnectionMode.eAuthenticateUsingProtocol) {
			synchronized (this.owner.handshakeHolder) {
				this.owner.handshakeHolder.notify();
			}
		}
	}
}
