/*
 * Runs delegated calls on the looper's thread, and holds back calls to async Subscribers while
 * paused. The paused flag and the pending list are static, so every handler and UiDelegator share
 * them. resume drains the held calls in the order they were added before unpausing. After each
 * receive returns, any caller blocked on that call is woken.
 */
package com.lantarex.utility.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantarex.utility.events.EventDelivery;
import com.lantarex.utility.events.Subscriber;

import java.util.LinkedList;

final class UiHandler extends Handler
{
	static volatile boolean paused = false;
	static LinkedList pending = new LinkedList();
	
	public static void pause()
	{
		paused = true;
	}
	
	public UiHandler(Looper looper)
	{
		super(looper);
	}
	
	private static void dispatch(DelegatedCall delegated)
	{
		delegated.type.receive(delegated.payload);
		if (delegated.blocking)
		{
			synchronized (delegated.lock)
			{
				// Wakes the caller blocked in UiDelegator.dispatch, only after receive has
				// returned. The flag tells a caller that has not waited yet that it is done.
				delegated.done = true;
				delegated.lock.notify();
			}
		}
	}
	
	public static void resume()
	{
		while (!pending.isEmpty())
		{
			// The call is removed before it runs, so a call whose receive throws is not run again
			// on a later resume.
			dispatch((DelegatedCall)pending.removeFirst());
		}
		paused = false;
	}

	@Override
	public final void handleMessage(Message message)
	{
		DelegatedCall delegated = (DelegatedCall)message.obj;
		
		// Only deliveries to async Subscribers are held back; any other call runs at once, even
		// while paused.
		if (paused && delegated.payload instanceof EventDelivery && 
				((EventDelivery)delegated.payload).listener instanceof Subscriber && 
				((Subscriber)((EventDelivery)delegated.payload).listener).isAsync())
		{
			pending.add(delegated);
			return;
		}
		
		dispatch(delegated);
	}

}
