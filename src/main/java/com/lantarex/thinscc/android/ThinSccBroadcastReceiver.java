/*
 * Receives replies from the PIN app. A PIN status response forwards the reported host to the
 * application's pinStatus bus, where PinVerifier decides the pinned capability. An SCC mode
 * request is answered by starting PinnedService with "service" when READ_FRAME_BUFFER is granted,
 * and "user" otherwise.
 */
package com.lantarex.thinscc.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ThinSccBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		// The cast assumes the application class is ThinSccApplication.
		ThinSccApplication app = (ThinSccApplication) context.getApplicationContext();
		
		if ("com.lantarex.android.pin.PIN_STATUS_RESPONSE".equals(action))
		{
			// A missing PIN_HOST extra posts null, which PinVerifier turns into "0".
			app.pinStatus.post(intent.getStringExtra("com.lantarex.android.pin.PIN_HOST"));
		}
		else if ("com.lantarex.android.pin.SCC_MODE_RESPONSE".equals(action))
		{
			// Report whether we may read the frame buffer
			String serviceType = "user";
			if (context.getPackageManager().checkPermission("android.permission.READ_FRAME_BUFFER", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			{
				serviceType = "service";
			}
			// Spit back out our status
			Intent returnIntent = new Intent();
			returnIntent.setClassName("com.lantarex.thinpin.android", "com.lantarex.android.pin.PinnedService");
			returnIntent.setAction("com.lantarex.android.pin.SCC_MODE_RESPONSE");
			returnIntent.putExtra("com.lantarex.android.pin.SCC_MODE", serviceType);
			context.startService(returnIntent);
		}
	}
}
