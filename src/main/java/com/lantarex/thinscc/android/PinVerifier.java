/*
 * Receives the host reported by the PIN app, which ThinSccBroadcastReceiver posts on the
 * application's pinStatus bus. It sets the session's pinned capability to "1" only when that host
 * equals the client's host and setPinPending has been called. A null host or any mismatch sets
 * "0".
 */
package com.lantarex.thinscc.android;

import java.io.IOException;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Reports the pinned capability based on the host the PIN app reported.
 *
 */
final class PinVerifier extends OneArgHandler
{
	final SessionStartListener parent;
	
	
	PinVerifier(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke(Object pinHost)
	{
		String host = (String)pinHost;
		try
		{
			if (host != null)
			{
				// Pinned only if the reported host is ours and pinning is pending.
				if (host.equals(parent.client.getHost()) && parent.app.pinPending)
				{
		            parent.client.getEnvironment().set(EnvironmentVariable.ENV_CAP_PINNED, "1", true);
				}
				else
				{
					parent.client.getEnvironment().set(EnvironmentVariable.ENV_CAP_PINNED, "0", true);
				}
			}
			else
			{
		        parent.client.getEnvironment().set(EnvironmentVariable.ENV_CAP_PINNED, "0", true);
			}
		}
		catch (IOException e)
		{
			// An IOException from the environment is printed and swallowed, leaving the capability
			// as it was.
			e.printStackTrace();
		}
	}
}
