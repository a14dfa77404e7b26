package com.lantarex.thinclient.callbacks;

import com.lantarex.thin.ChatMessageHandler;
import com.lantarex.utility.events.ActivityController;

/**
 * Encapsulates a basic session handler.
 */
public abstract class FrameHandler extends SessionHandler
{  
    /**
     * Creates a new instance for the specified session.
     * @param session   Session.
     */
    public FrameHandler(ChatMessageHandler session, ActivityController ctx)
    {
        super(session, ctx);
    }


    public void onChatText(String text, Integer flags, Integer color) {};

    /**
     * Handles a chat link. Does nothing unless overridden.
     */
    public void onChatLink(String text, byte[] linkId, String url) 
     {
        
     }
    /**
     * Handles a disabled chat link. Does nothing unless overridden.
     */
    public void onChatDisableLink(byte[] linkId, Boolean closed)
    {
    
	}
   
    public void onChatMemberIsTyping(byte[] memberId, Integer seconds) {};

    /**
     * Handles a chat status message. Does nothing unless overridden.
     */
    public void onStatus(String status) {};
  
    /**
     * Binds the disabled link listener for the current session.
     */
    public final void bindChatDisableLinkListener()
    {
        // The cast always succeeds because the constructor only accepts a ChatMessageHandler.
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatDisableLinkEvent.subscribeFlag(getContext(), new FrameCallback(this));
	}
	
	
    /**
     * Binds the flush listener for the current session.
     */
    public final void bindChatFlushListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatFlushEvent.subscribeFlag(getContext(), new IdleCallback(this));
	
	}
			
			
	

    /**
     * Called by the flush listener. Does nothing unless overridden.
     */
    public void onChatFlush()
    {
       
	}
        

    public final void bindChatLinkListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatLinkEvent.subscribeFlag(getContext(), new DataCallback(this));
	}
  
    public final void bindChatTypingListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatMemberIsTypingEvent.subscribeFlag(getContext(), new ChunkCallback(this));
	}

    /**
     * Binds the status listener for the current session.
     */
    public final void bindStatusListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatStatusEvent.subscribeFlag(getContext(), new StatusCallback(this));
	}

		  public final void bindChatTextListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		chat.chatTextEvent.subscribeFlag(getContext(), new MouseCallback(this));
	}


}
