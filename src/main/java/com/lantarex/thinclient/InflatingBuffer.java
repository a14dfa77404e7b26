/*
 * Input stream that decompresses a whole buffer. It starts over an empty byte array, and each
 * initialize call replaces the delegate with an inflater over the given bytes.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.stream.DelegatingInputStream;

import java.io.ByteArrayInputStream;
import java.util.zip.InflaterInputStream;

public final class InflatingBuffer extends DelegatingInputStream {

	public InflatingBuffer() {
		super(new byte[0]);
	}

	@Override
	public final void initialize(final byte[] occupiedBuffer) {
		this.setDelegate(new InflaterInputStream(new ByteArrayInputStream(occupiedBuffer)));
	}
}
