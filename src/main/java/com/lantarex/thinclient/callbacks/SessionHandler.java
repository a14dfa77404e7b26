package com.lantarex.thinclient.callbacks;

import com.lantarex.thin.MessageObserver;
import com.lantarex.utility.events.ActivityController;

/**
 * Handler for a session.
 */
public abstract class SessionHandler
{
    private MessageObserver  session;          ///< The associated session.
	private ActivityController context;
    
    /**
     * Creates a new instance for the specified session.
     * @param session   Session.
     */
    public SessionHandler(MessageObserver session, ActivityController ctx)
    {
        this.session = session;
		this.context = ctx;
        // onInit runs inside this constructor before any subclass field initializers, so overrides
        // can use getSession and getContext but still see their own fields at default values.
        onInit();
    }
    
    /**
     * Initialization method called after session is set.
     */
    protected abstract void onInit();
    
    /**
     * Gets the associated session.
     * @return   The session.
     */
    public final MessageObserver getSession()
    {
        return session;
    }
    
	
	public final ActivityController getContext()
	{
		return context;
	}

}
