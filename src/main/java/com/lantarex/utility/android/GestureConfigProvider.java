package com.lantarex.utility.android;

import android.content.Context;

import com.lantarex.utility.android.config.ViewConfig;
import com.lantarex.utility.contracts.Marker;
import com.lantarex.utility.misc.ProviderBase;

public final class GestureConfigProvider extends ProviderBase
{
	Marker config = null;
	private Context appContext = null;

	/** Instantiates a new <code>GestureConfigProvider</code> based on the application context of the given context.
	 * 
	 * @param context	Any <code>Context</code>; its application context is kept
	 * @see Context#getApplicationContext()
	 */
	public GestureConfigProvider(Context context)
	{
		super();
		// Keeping the application context rather than the given one keeps a short-lived context,
		// such as an activity, from being retained here.
		appContext = context.getApplicationContext();
		config = new ViewConfig(appContext);		
	}

}
