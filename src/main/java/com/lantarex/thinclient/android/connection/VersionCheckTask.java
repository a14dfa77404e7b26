/*
 * Task that fetches PortalInfo for the given address after the given delay and keeps it for
 * getApplianceInfo(). An appliance reporting an unsupported version fails with OLD_APPLIANCE,
 * which ApplianceTask stores as the task's error.
 */
package com.lantarex.thinclient.android.connection;

import android.content.Context;

import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.ErrorType;
import com.lantarex.thinclient.appliance.PortalInfo;
import com.lantarex.thinclient.appliance.NetworkChecker;
import com.lantarex.thinclient.appliance.ThinClientException;

public class VersionCheckTask extends ApplianceTask {

	private String address = null;
	private PortalInfo applianceInfo = null;
	
	public VersionCheckTask(Context context, String address, int initialDelayInMS) {
    	super(context, initialDelayInMS);
    	this.address = address;
    }

	@Override
	public final Object connect(CheckRequest target, NetworkChecker socketFactory) throws ThinClientException {
		applianceInfo = target.getPortalInfo(address, socketFactory);
		
		// Reject appliances whose version is not supported.
		if (!applianceInfo.isVersionSupported()) {
			// The info is already stored, so getApplianceInfo() still returns it after this
			// failure.
			throw new ThinClientException(ErrorType.OLD_APPLIANCE);
		}
		
		return applianceInfo;
	}
	
	public final PortalInfo getApplianceInfo() { return applianceInfo; }
}
