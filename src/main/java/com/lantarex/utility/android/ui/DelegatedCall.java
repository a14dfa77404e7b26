package com.lantarex.utility.android.ui;

import com.lantarex.utility.events.Receiver;

/** Represents an event delegation to the UI thread. */
final class DelegatedCall
{
	/** Received type */
	Receiver type;
	/** Received object */
	Object payload;
	/** Blocking indicator */
	boolean blocking;
	/** Monitor the blocked caller waits on */
	final Object lock;
	/** Set under lock once the UI thread has run the call */
	boolean done;
	
	final UiDelegator owner;
	
	DelegatedCall(UiDelegator owner)
	{
		this.owner = owner;
		type = null;
		payload = null;
		blocking = false;
		// Each call gets its own lock, so each blocked caller is woken independently.
		lock = new Object();
	}
	
}
