/*
 * Click handler for the activity's fullscreen button; each click toggles the soft keyboard through
 * the application-wide helper.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import android.view.View;

import com.lantarex.thinclient.android.ui.common.ThinClientApplication;

final class ExitClickListener implements View.OnClickListener {
	final ScreenSharingFullScreenActivity activity;

	ExitClickListener( final ScreenSharingFullScreenActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		ThinClientApplication.toggleKeyboard();
	}
}
