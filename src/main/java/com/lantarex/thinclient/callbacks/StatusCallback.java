/*
 * Adapts a two-argument event to FrameHandler.onStatus, forwarding only the status string.
 */
package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.TwoArgHandler;

final class StatusCallback extends TwoArgHandler
{
	final FrameHandler owner;

	StatusCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(Object obj, Object arg1)
	{
		// The conference id obj is ignored; arg1 must be the String status.
		owner.onStatus((String) arg1);
	}
}
