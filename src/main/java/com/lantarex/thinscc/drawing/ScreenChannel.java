/*
 * Builds a ChatEventHandler on the client's chat message handler and subscription key, and answers
 * getChatSession with the draw state's CanvasSession, reached through the binder.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.thin.ChatMessageHandler;
import com.lantarex.thinclient.chat.ChatEventHandler;
import com.lantarex.thinclient.chat.ChatSession;
import com.lantarex.utility.events.ActivityController;

/**
 * ChatEventHandler that uses the chat session of the draw state.
 *
 */
final class ScreenChannel extends ChatEventHandler
{
	// Pointer back to our data management service
	final ListenerBinder binder;
	
	
	ScreenChannel(ListenerBinder binder, ChatMessageHandler messageHandler, ActivityController listenerID)
	{
		super(messageHandler, listenerID);
		this.binder = binder;
	}


	@Override
	protected final ChatSession getChatSession()
	{
		return binder.state.getSession();
	}

}
