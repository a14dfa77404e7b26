package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.ThreeArgHandler;

final class ChunkCallback extends ThreeArgHandler
{
	final FrameHandler owner;

	ChunkCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(Object obj, Object arg1, Object arg2)
	{
		// The sender obj is ignored; arg1 must be byte[] and arg2 Integer, or the cast throws.
		owner.onChatMemberIsTyping((byte[]) arg1, (Integer) arg2);
	}
}
