/*
 * Reports Android client details to the shared ClientInfo contract: CPU ABI and OS release from
 * Build, the default locale as text, a fixed build id string, and the app's version name read from
 * the package manager through the held Context.
 */
package com.lantarex.thinclient.android.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lantarex.thinclient.ClientInfo;

import java.util.Locale;

public final class AndroidClientInfo implements ClientInfo {
    Context context;
    public AndroidClientInfo(Context context) {
        this.context = context;
    }
	@Override
	public final String getCpuAbi() {
		return Build.CPU_ABI;
	}

	@Override
	public final String getBuildId() {
        return "2166554623";
	}

	@Override
	public final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public final String getLocale() {
		return Locale.getDefault().toString();
	}
	
	@Override
	public final String getAppVersion() {
		String retval = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			retval = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			retval = "INVALID VERSION!";
		}
		
		return retval;
	}
}
