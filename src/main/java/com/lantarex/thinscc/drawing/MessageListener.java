/*
 * Forwards each string from the channel's quit events to DrawState.notifyMessage, which posts only
 * the first one it receives.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Passes the message reported by the client's channel on to the draw state.
 *
 */
final class MessageListener extends OneArgHandler
{
	// Use this to report the message
	final ListenerBinder binder;
	
	
	MessageListener(ListenerBinder binder)
	{
		this.binder = binder;
	}
	
	
	@Override
	public final void invoke(Object message)
	{
		String messageString = (String)message;
		binder.state.notifyMessage(messageString);
	}
}
