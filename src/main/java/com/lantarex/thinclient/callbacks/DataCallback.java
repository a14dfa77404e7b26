package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.FourArgHandler;

final class DataCallback extends FourArgHandler
{
	final FrameHandler owner;

	DataCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

@Override
	public final void invoke(Object obj, Object arg1, Object arg2, Object arg3)
	{
		// The sender obj is ignored; arguments must be String, byte[] and String, or the cast
		// throws.
		owner.onChatLink((String) arg1, (byte[]) arg2, (String) arg3 );
	}
}
