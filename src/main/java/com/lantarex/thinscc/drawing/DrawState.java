/*
 * Tracks the drawing channel's readiness and its reported message, and tells subscribers about
 * both through two event buses. ListenerBinder's listeners feed it through the package-level
 * setReady and notifyMessage.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.thinclient.chat.ChatSession;
import com.lantarex.utility.events.OneArgEventBus;

/**
 * A basic representation of the state of the draw process. It will inform you when the drawing can begin,
 * and provide the message reported by the client.
 *
 */
public final class DrawState
{
	// Chat session used by the draw channel
	private ChatSession session;
	// Ready status & listeners for it
	private boolean ready;
	public OneArgEventBus readyListeners;
	// Message & listeners
	private boolean messageSent;
	public OneArgEventBus messageListeners;
	
	
	public DrawState()
	{
		session = new CanvasSession(this);
		ready = false;
		readyListeners = new OneArgEventBus();
		messageSent = false;
		messageListeners = new OneArgEventBus();
	}


	public final ChatSession getSession()
	{
		return session;
	}
	
	
	final void notifyMessage(String message)
	{
		// We only need this posted once.
		if (!messageSent)
		{
			// Only the first message is posted; messageSent is never cleared here, so later
			// messages are dropped.
			messageSent = true;
			messageListeners.post(message);
		}
	}
	
	
	final void setReady(boolean status)
	{
		// The ready event only needs to go off when our status changes.
		if (ready != status)
		{
			// Example: going from false to true posts true, a second true posts nothing, and a
			// later false posts false.
			ready = status;
			readyListeners.post(status);
		}
	}


	public final boolean isReady()
	{
		return ready;
	}
}
