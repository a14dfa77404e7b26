package com.lantarex.thinclient.android.ui.common;

import com.lantarex.thinclient.ThinClient;

final class ShutdownTask implements Runnable
{
  @Override
  public final void run()
  {
    // Set up reference to global App object's session
    final ThinClient session = ThinClientApplication.getSession();

    // Disconnect, if necessary
    if (session != null && session.isConnected())
    {
      session.disconnect();
    }

    // Relies on instance having been set by ThinClientApplication.onCreate.
    ThinClientApplication.instance.onShutdown();
  }
}
