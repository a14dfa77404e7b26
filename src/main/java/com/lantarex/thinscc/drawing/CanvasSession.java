/*
 * Implements ChatSession for the draw channel, with a fixed local id wrapping an empty byte array
 * and a ChatState created for that id in the constructor. DrawState creates one, and ScreenChannel
 * hands it to its base class.
 */
package com.lantarex.thinscc.drawing;

import com.lantarex.thinclient.chat.ChatSession;
import com.lantarex.thinclient.chat.ChatState;
import com.lantarex.utility.misc.ArrayUtils;
import com.lantarex.utility.misc.ByteArrayWrapper;

/**
 * Really basic implementation of the ChatSession interface.
 *
 */
final class CanvasSession implements ChatSession
{
	// Local id of this session
	ByteArrayWrapper ownerKey;
	// Owning draw state
	final DrawState state;
	// Chat state for this session
	ChatState sessionData;
	
	
	CanvasSession(DrawState handler)
	{
		this.state = handler;
		ownerKey = new ByteArrayWrapper(ArrayUtils.EMPTY_BYTE_ARRAY);
		sessionData = new ChatState(ownerKey);
	}


	@Override
	public final String getConferenceId()
	{
		return "";
	}


	@Override
	public final ChatState getChatState()
	{
		return sessionData;
	}


	@Override
	public final ByteArrayWrapper getLocalId()
	{
		return ownerKey;
	}
	
}
