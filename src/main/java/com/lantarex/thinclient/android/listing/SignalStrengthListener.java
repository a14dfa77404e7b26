/*
 * Receives signal strength updates from the telephony service and stores the latest one in the
 * owning provider's signalStrength field, replacing any earlier value.
 */
package com.lantarex.thinclient.android.listing;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {
	final SystemInfoProvider owner;
	
	SignalStrengthListener(SystemInfoProvider owner){
		super();
		this.owner = owner;
	}
	
	@Override public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		this.owner.signalStrength = signalStrength;
	}
	
}
