/*
 * Sets the inherited target to a DeflaterOutputStream that wraps the inherited buffer, so data
 * written to the target is deflated.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.stream.BufferingOutputStream;

import java.util.zip.DeflaterOutputStream;

public final class CompressingBuffer extends BufferingOutputStream {

	public CompressingBuffer() {
		super();
		this.target = new DeflaterOutputStream(buffer);
	}
}
