package com.lantarex.thinclient.callbacks;

import com.lantarex.utility.events.FourArgHandler;

final class MouseCallback extends FourArgHandler
{
	final FrameHandler owner;

	MouseCallback(FrameHandler owner)
	{
		this.owner = owner;
	}

@Override
	public final void invoke(Object obj, Object arg1, Object arg2, Object arg3)
	{
		
		// The sender obj is ignored; arguments must be String, Integer and Integer, or the cast
		// throws.
		owner.onChatText((String) arg1,(Integer) arg2,(Integer) arg3);
	
	}
}
