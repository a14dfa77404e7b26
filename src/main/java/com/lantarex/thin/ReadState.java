/*
 * States of ThinMessage's step-by-step parser, in the order readNext() moves through them.
 */
package com.lantarex.thin;

/**
 * Internal only enum for state machine that reads
 * thin messages from the wire.
 */
enum ReadState {
	kStateUnitialized,
	kStateReadHeaderSize,
	kStateReadHeader,
	kStateReadPayload,
	kStateComplete
	;
}
