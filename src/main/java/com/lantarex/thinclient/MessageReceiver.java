/*
 * Forwards each message from the socket reader to the owner's session for dispatch. A message
 * whose getType returns null is logged as a warning and dropped instead.
 */
package com.lantarex.thinclient;

import com.lantarex.thin.ThinMessage;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.OneArgHandler;

final class MessageReceiver extends OneArgHandler {

    final ThinClient owner;
    
	MessageReceiver(final ThinClient owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void invoke(final Object message) {
        if (((ThinMessage) message).getType() == null)
        {
            Logger.getInstance().logWarning(this, "Dropping message due to unrecognized type");
        }
        else
        {
            owner.channel.dispatchMessage((ThinMessage) message);    
        }
     
	}
}
