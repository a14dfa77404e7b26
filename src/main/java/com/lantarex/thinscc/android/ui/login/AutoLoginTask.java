/*
 * Version check for a link-driven login whose result decides whether the login goes ahead. On
 * completion, a non-null PortalInfo supplies the jump token, and a TokenLoginRequest carrying the
 * link's session key is started through AutoLoginResultHandler with a logging-in message. A null
 * result shows the check's error message instead.
 */
package com.lantarex.thinscc.android.ui.login;

import android.content.Context;

import com.lantarex.thinclient.android.connection.VersionCheckTask;
import com.lantarex.thinclient.appliance.PortalInfo;
import com.lantarex.thinscc.android.Strings;

final class AutoLoginTask extends VersionCheckTask {
    final LoginActivity activity;
    final String hostname;
    final int port;
    final String gskey;

    AutoLoginTask(final LoginActivity activity, final Context context, final String hostinfo, final String hostname, final int port,
                  final String gskey) {
        super(context, hostinfo, 0);
        this.activity = activity;
        this.hostname = hostname;
        this.port = port;
        this.gskey = gskey;
    }

    @Override
    protected final void onPostExecute(final Object data) {
        final PortalInfo portalInfo = (PortalInfo) data;

        if (portalInfo != null) {
            // The portal's company value is used as the jump token, the same source that the
            // manual login in LoginActivity uses.
            String jumpToken = portalInfo.getCompany();

            TokenLoginRequest request = new TokenLoginRequest(this.hostname, this.port, jumpToken, this.gskey);
            new AutoLoginResultHandler(this,
                                       this.activity,
                                       this.activity.getResources().getString(Strings.loggingIn)
                                      ).startRequest(request);
        }
        else {
            this.activity.showErrorDialog(getErrorMessage());
        }
    }
}
