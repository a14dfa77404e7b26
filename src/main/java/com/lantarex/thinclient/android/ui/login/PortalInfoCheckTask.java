/*
 * Version check task whose PortalInfo result drives the view's status. A null result reports the
 * task's error, any other result calls onHostUnreachable, and the results of a cancelled task are
 * ignored.
 */
package com.lantarex.thinclient.android.ui.login;

import android.content.Context;

import com.lantarex.thinclient.android.connection.VersionCheckTask;
import com.lantarex.thinclient.appliance.PortalInfo;

final class PortalInfoCheckTask extends VersionCheckTask 
{
  final PortalInfoLoginHostCheckerView view;

  PortalInfoCheckTask(final PortalInfoLoginHostCheckerView view, final Context context, final String host)
  {
    super(context, host, 1500);
    this.view = view;
  }

  @Override
  protected final void onPostExecute(final Object result)
  {
    final PortalInfo portInfo = (PortalInfo) result;

    // The base handler runs first, with the same result, before the view is updated.
    super.onPostExecute(portInfo);
    if (!isCancelled())
    {
      if (portInfo == null)
        view.onHostError(getError());
      else
        view.onHostUnreachable();
    }
  }
}
