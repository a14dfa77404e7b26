/*
 * Shared slot for a connection's ChatResponse; it starts as an uninitialized failure and also
 * serves as the wait lock.
 */
package com.lantarex.thinclient;

import com.lantarex.thinclient.appliance.ChatResponse;

final class ResultHolder {

	final ThinClient owner;
	
    public ChatResponse result;    
	
    ResultHolder(final ThinClient owner) {
		super();
		this.owner = owner;
		this.result = new ChatResponse(false, "uninitialized");
	}                    

}
