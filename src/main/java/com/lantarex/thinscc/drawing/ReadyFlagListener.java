/*
 * Turns the session-state count into a ready flag: any count above zero means ready, so 2 gives
 * true while 0 or -1 gives false. DrawState posts only when the flag changes.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Marks the draw state ready while the reported count is positive.
 *
 */
final class ReadyFlagListener extends OneArgHandler
{
	// Route back to our manager
	final ListenerBinder binder;
	
	
	ReadyFlagListener(ListenerBinder binder)
	{
		this.binder = binder;
	}
	
	
	@Override
	public final void invoke(Object flagState)
	{
		Integer readyState = (Integer)flagState;
		binder.state.setReady(readyState > 0);
	}
	
}
