/*
 * Handles the control handler's pin-yourself event by starting the PIN app's PinnedService with
 * the PIN action. It passes the received key plus the host, port and company taken from the
 * client's connection details.
 */
package com.lantarex.thinscc.android;

import android.content.Intent;
import android.os.Bundle;

import com.lantarex.utility.events.OneArgHandler;

/**
 * Sends the PIN key together with the session's host details to the PIN service.
 *
 */
final class PinKeySender extends OneArgHandler
{
	final SessionStartListener parent;
	
	
	PinKeySender(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	

	@Override
	public final void invoke(Object pinKey)
	{
		String key = (String)pinKey;
    	Bundle pinDetails = parent.client.getConnectionDetails();
    	Intent service = new Intent();
		service.setClassName("com.lantarex.thinpin.android", "com.lantarex.android.pin.PinnedService");
		service.setAction("com.lantarex.android.pin.PIN");
		// Bundle getters return null for a missing host or company and 0 for a missing port, and
		// those values are sent unchanged.
		service.putExtra("PIN_HOST_PREF", pinDetails.getString("host"));
		service.putExtra("PIN_PORT_PREF", pinDetails.getInt("port"));
		service.putExtra("PIN_COMPANY_PREF", pinDetails.getString("company"));
		service.putExtra("PIN_KEY_PREF", key);
		parent.app.startService(service);
	}
}
