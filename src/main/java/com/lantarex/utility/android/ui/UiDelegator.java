package com.lantarex.utility.android.ui;

import android.os.Looper;
import android.os.Message;

import com.lantarex.utility.events.DispatchStrategy;
import com.lantarex.utility.events.EventDelivery;
import com.lantarex.utility.events.Receiver;
import com.lantarex.utility.events.Subscriber;
import com.lantarex.utility.misc.Logger;

/** A <code>DispatchStrategy</code> that delivers events on the Android main thread. */
public final class UiDelegator implements DispatchStrategy
{
	/**
	 * Static, so all instances share the handler most recently constructed.
	 */
	private static UiHandler uiHandler;

	/** Instantiates a base <code>UIDelegator</code> object. */
	public UiDelegator()
	{
		// Handler bound to the main looper
		uiHandler = new UiHandler(Looper.getMainLooper());
	}
	
	@Override public final void startBatch()
	{
		// Start batching
		Logger.debug(this, "Pausing UIDelegator");
		// Until endBatch, deliveries to deferrable subscribers are queued instead of delivered.
		uiHandler.pause();
	}

	@Override public final boolean dispatch(final Receiver type, final Object payload, final boolean blocking)
	{
		// Delegate event receipt to the UI thread if we're on a different thread
		DelegatedCall call = new DelegatedCall(this);
		call.type = type;
		call.payload = payload;
		call.blocking = blocking;
		
		// Already on the main thread: deliver directly, or queue deferrable deliveries while paused.
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			// Only deliveries to a deferrable Subscriber are held back while paused; every other
			// call is delivered at once, even during a batch.
			if (uiHandler.paused && call.payload instanceof EventDelivery && 
					((EventDelivery)call.payload).listener instanceof Subscriber && 
					((Subscriber)((EventDelivery)call.payload).listener).isAsync())
			{
				uiHandler.pending.add(call);
				return true;
			}
			
			// Runs synchronously on the main thread, so the blocking flag has no effect on this
			// path.
			call.type.receive(call.payload);
			return true;
		}
		
		Message message = Message.obtain();
		message.obj = call;
		uiHandler.sendMessage(message);
		if (blocking)
		{
			// Block the calling thread
			Logger.getInstance().logDebug(this, "UiHandler: Blocking until delegated.");
			// The UI thread sets done and notifies this same lock after receive returns, which
			// ends the wait.
			synchronized (call.lock)
			{
				try
				{
					while (!call.done)
					{
						call.lock.wait();
					}
				} 
				catch (InterruptedException e)
				{
					// An interrupt ends the wait early, and the call still returns true.
					Logger.warning(this, "Exception while blocking on delegation: " + e.getMessage());
				}
			}
			Logger.getInstance().logDebug(this, "UiHandler: Blocking ended.");
		}
		return true;
	}

	@Override
	public final void endBatch()
	{
		// Deliver queued calls and stop batching
		Logger.debug(this, "Resuming UIDelegator");
		uiHandler.resume();
	}

}
