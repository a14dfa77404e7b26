package com.lantarex.thinclient.android.listing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver
{
    final SystemInfoProvider systemInfoProvider;

    BatteryReceiver(SystemInfoProvider systemInfoProvider)
    {
        super();
        this.systemInfoProvider = systemInfoProvider;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Each battery broadcast replaces the stored extras entirely, and buildPowerSection reads
        // whichever extras were stored last.
        this.systemInfoProvider.batteryExtras = intent.getExtras();
    }
}
