/*
 * On a connection error from the socket reader, logs the loss and ends the owner's connection
 * flagged as broken.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.events.NoArgHandler;

final class DisconnectHandler extends NoArgHandler {

	final ThinClient owner;
	
	DisconnectHandler(final ThinClient owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void invoke() {
        ThinClient.logger.logError(this.owner, "Lost connection to appliance, cleaning up.");
		this.owner.endConnection(true);
	}
}
