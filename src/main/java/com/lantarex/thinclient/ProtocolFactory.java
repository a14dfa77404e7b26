/*
 * Codec for the client session. The encoder is a new deflating CompressingBuffer and the decoder a
 * new InflatingBuffer, so each call builds its own stream.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.stream.BufferingOutputStream;
import com.lantarex.utility.stream.Codec;
import com.lantarex.utility.stream.DelegatingInputStream;

final class ProtocolFactory
	implements Codec {
	
	final ThinClient owner;
	
	ProtocolFactory(final ThinClient owner) {
		super();
		this.owner = owner;		
	}
	
    @Override
    public final BufferingOutputStream encoder() {
        return new CompressingBuffer();
    }

    @Override
    public final DelegatingInputStream decoder() {
        return new InflatingBuffer();
    }	
}
