/*
 * Process-wide holder for the current screen-sharing manager, written by setInstance and read by
 * getInstance.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.utility.misc.Logger;

/**
 * Holds the static reference to the current ScreenSharingManager.
 */
public final class ScreenSharingManagerRegistry {
	private ScreenSharingManagerRegistry() { }

	public static ScreenSharingManager getInstance() {
		// A missing manager is logged as an error and null is returned, so callers get null.
		if( instance == null ) {
			Logger.getInstance().logError( new ScreenSharingManagerRegistry(), "ScreenSharingManager has not been initialized yet.");
			return null;
		}
		return instance;
	}

	public static void setInstance( final ScreenSharingManager manager ) {
		instance = manager;
	}

	private static ScreenSharingManager instance = null;
}
