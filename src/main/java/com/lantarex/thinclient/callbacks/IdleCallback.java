package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.OneArgHandler;

final class IdleCallback	extends OneArgHandler
{
	final FrameHandler owner;

	IdleCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(Object obj)
	{
		// The event argument is ignored; every firing simply calls onChatFlush.
		owner.onChatFlush();
	}
}
