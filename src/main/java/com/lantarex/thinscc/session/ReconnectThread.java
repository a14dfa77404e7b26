/*
 * Retries the owner's reconnect on its own thread until one attempt succeeds, the session key is
 * gone or 30 s have passed. It then signals either connected or disconnected.
 */
package com.lantarex.thinscc.session;

import android.os.SystemClock;

import com.lantarex.utility.misc.Logger;

import java.io.IOException;

final class ReconnectThread extends Thread
{
  final ReconnectListener listener;

  ReconnectThread(ReconnectListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run() {
    setName("reconnect-attempt");
    long start = System.currentTimeMillis();
    boolean failed = true;
    while ((this.listener.owner.hasSessionKey()) && (failed) && (System.currentTimeMillis() - start < 30000L)) {
      // Each pass waits 3 s before trying, so the time check passes at most ten times. Checks fall
      // at 0, 3, …, 27 s or later, and the eleventh comes at 30 s or more.
      SystemClock.sleep(3000L);
      try {
        Logger.getInstance().logInfo(this, "attempting to reconnect");
        this.listener.owner.reconnect();
        // failed is cleared before the signal, so the loop ends after this pass.
        failed = false;
        this.listener.owner.connectedSignal.flushNow();
      } catch (IOException e) {
        Logger.getInstance().logInfo(this, "failed to reconnect");
        e.printStackTrace();
      }
    }
    // Reached on every exit; disconnectSignal fires only when no attempt succeeded.
    if (failed) {
      this.listener.owner.disconnectSignal.flushNow();
    }
  }
}
