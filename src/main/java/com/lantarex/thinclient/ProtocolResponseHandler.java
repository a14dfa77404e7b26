/*
 * Works like HandshakeResponseHandler but is subscribed to the client's response events. The
 * posted ChatResponse goes into the handshake holder, and in protocol mode the connect call
 * waiting on that holder is notified.
 */
package com.lantarex.thinclient;

import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.utility.events.OneArgHandler;

final class ProtocolResponseHandler extends OneArgHandler {

	final ThinClient owner;
	final ConnectionMode mode;

	ProtocolResponseHandler(final ThinClient owner, final ConnectionMode mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}
	
    @Override
    public final void invoke(Object cr) {
        this.owner.handshakeHolder.result = (ChatResponse) cr;

        if (this.mode == ConnectionMode.eAuthenticateUsingProtocol) {
            synchronized(this.owner.handshakeHolder) {
                this.owner.handshakeHolder.notify();    				
            }
        } 
    }

}
