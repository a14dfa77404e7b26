/*
 * Broadcast receiver that ignores the intent it receives and runs checkHost again on the view
 * given at construction. Which broadcasts reach it depends on where it is registered.
 */
package com.lantarex.thinclient.android.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Checks the host again whenever connectivity changes.
 */
final class ConnectivityReceiver extends BroadcastReceiver
{
  final AbstractLoginHostCheckerView view;

  ConnectivityReceiver(final AbstractLoginHostCheckerView view)
  {
    this.view = view;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent)
  {
    view.checkHost();
  }
}
