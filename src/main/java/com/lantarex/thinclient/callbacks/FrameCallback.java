package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.ThreeArgHandler;

final class FrameCallback extends ThreeArgHandler
{
	final FrameHandler owner;

	FrameCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(Object obj, Object arg1, Object arg2)
	{
		
		// The sender obj is ignored; arg1 must be byte[] and arg2 Boolean, or the cast throws.
		owner.onChatDisableLink((byte[]) arg1, (Boolean)arg2);
	}
}
