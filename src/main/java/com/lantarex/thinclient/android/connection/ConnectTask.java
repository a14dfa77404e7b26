/*
 * Task that waits 1500 ms, then asks the CheckRequest for the MechList at the URL given to the
 * constructor, keeping the list in a field and returning it as the task result.
 */
package com.lantarex.thinclient.android.connection;

import android.content.Context;

import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.MechList;
import com.lantarex.thinclient.appliance.NetworkChecker;
import com.lantarex.thinclient.appliance.ThinClientException;

public class ConnectTask extends ApplianceTask {
    private MechList connection = null;
    private String address = null;
    
    
    public ConnectTask(Context context, String url) { 
        super(context, 1500);
        this.address = url;
    }


    @Override
    public final Object connect(CheckRequest target, NetworkChecker socketFactory) throws ThinClientException {
        connection = target.getMechList(address, socketFactory);
        return connection;
    }
}
