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


    public void onMouse(String  type, Integer  x, Integer  y) {};

    /**
     * Handles data transfer. Does nothing unless overridden.
     */
    public void onData(String identifier, byte[] data, String filePath) 
     {
        
     }
    /**
     * Handles a frame. Does nothing unless overridden.
     */
    public void onFrame(byte[] data, Boolean keyFlag)
    {
    
	}
   
    public void onChunk(byte[] data, Integer chunkNumber) {};

    /**
     * Handles a chat status message. Does nothing unless overridden.
     */
    public void onStatus(String status) {};
  
    /**
     * Binds the frame listener for the current session.
     */
    public final void bindFrameListener()
    {
        // The cast always succeeds because the constructor only accepts a ChatMessageHandler.
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		// Frames arrive on chatDisableLinkEvent.
		chat.chatDisableLinkEvent.subscribeFlag(getContext(), new FrameCallback(this));
	}
	
	
    /**
     * Binds the idle listener for the current session.
     */
    public final void bindInputListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		// onIdle is driven by chatFlushEvent.
		chat.chatFlushEvent.subscribeFlag(getContext(), new IdleCallback(this));
	
	}
			
			
	

    /**
     * Called by the idle listener. Does nothing unless overridden.
     */
    public void onIdle()
    {
       
	}
        

    public final void bindDataListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		// chatLinkEvent carries data transfers to onData.
		chat.chatLinkEvent.subscribeFlag(getContext(), new DataCallback(this));
	}
  
    public final void bindMouseListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		// This binds chatMemberIsTypingEvent to onChunk, not to onMouse.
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

		  public final void bindIdleListener()
    {
        ChatMessageHandler chat = (ChatMessageHandler) getSession();
		// This binds chatTextEvent to onMouse.
		chat.chatTextEvent.subscribeFlag(getContext(), new MouseCallback(this));
	}


}
