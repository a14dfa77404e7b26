/*
 * Passes the environment manager and filter key straight to EnvironmentSubscriber and adds no
 * behaviour of its own.
 */
package com.lantarex.thinscc.session2;

import com.lantarex.thin.EnvironmentManager;
import com.lantarex.thinclient.environment.EnvironmentSubscriber;
import com.lantarex.utility.events.ActivityController;

/**
 * Placeholder for an EnvironmentSubscriber extension.
 *
 */
public final class ThinSccSession extends EnvironmentSubscriber
{
	public ThinSccSession(EnvironmentManager manager, ActivityController filter)
	{
		super(manager, filter);
	}
}
