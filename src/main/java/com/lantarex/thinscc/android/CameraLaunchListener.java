/*
 * Event handler that brings the camera screen to the front, starting it from the application
 * object that SessionStartListener holds.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;
import android.hardware.Camera;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.ui.CameraActivity;
import com.lantarex.utility.events.OneArgHandler;

/**
 * Opens the camera screen when the agent takes up its drawing tools, so that there is a picture to
 * draw on.
 *
 */
final class CameraLaunchListener extends OneArgHandler
{
	final SessionStartListener parent;
	
	
	CameraLaunchListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	public final void invoke(Object owner)
	{
		// Nothing happens if the camera screen is already the current activity, so repeated events
		// do not start it again.
		if (!(ThinClientActivity.getCurrent() instanceof CameraActivity))
		{
			Intent camera = new Intent(parent.app, CameraActivity.class);
			camera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The key string must match the one CameraActivity reads to pick a camera.
			camera.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ACTIVE_CAMERA", Camera.CameraInfo.CAMERA_FACING_BACK);
			parent.app.startActivity(camera);
		}
	}
}
