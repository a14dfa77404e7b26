/*
 * Connects a SessionClient to a DrawState. It builds the ScreenChannel over the client's chat
 * handler, subscribes ReadyFlagListener to the session-state event and subscribes MessageListener
 * to the channel's quit events, all under the given activity key. The fields stay package-level
 * because those listeners read the state through this binder.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.thinclient.chat.ChatEventHandler;
import com.lantarex.thinscc.session.SessionClient;
import com.lantarex.utility.events.ActivityController;

/**
 * Defines and binds the evented listeners for the DrawState object.
 *
 */
public final class ListenerBinder {
	DrawState state;
	ChatEventHandler channel;
	
	
	/**
	 * Prepares and binds the ChatEventHandler and receiver listeners to the session client's events.
	 * @param client ThinSCC session client
	 * @param drawState DrawState to maintain
	 * @param activityKey Key to the activity the subscriptions belong to
	 */
	public ListenerBinder(SessionClient client, DrawState drawState, ActivityController activityKey)
	{
		state = drawState;
		// Initialize the chat handler
		channel = new ScreenChannel(this, client.getChatHandler(), activityKey);
		// Track the ready count
		client.getControlHandler().sessionStateEvent.subscribeFlag(activityKey, new ReadyFlagListener(this));
		// Listen for the client's reported message
		client.getChannel().quitEvents.subscribeFlag(activityKey, new MessageListener(this));
	}
}
