/*
 * Connect task whose MechList result drives the view's status: null reports the task's error, and
 * any other result calls onHostUnreachable.
 */
package com.lantarex.thinclient.android.ui.login;

import android.content.Context;

import com.lantarex.thinclient.android.connection.ConnectTask;
import com.lantarex.thinclient.appliance.MechList;

final class MechListCheckTask extends ConnectTask
{
  final MechListLoginHostCheckerView view;

  MechListCheckTask(final MechListLoginHostCheckerView view, final Context context, final String host)
  {
    super(context, host);
    this.view = view;
  }

  @Override
  protected final void onPostExecute(final Object result)
  {
    final MechList mechList = (MechList) result;
    super.onPostExecute(mechList);
    // A task cancelled by a newer check leaves the view untouched.
    if (!isCancelled())
    {
      if (mechList == null)
        view.onHostError(getError());
      else
        view.onHostUnreachable();
    }
  }
}
