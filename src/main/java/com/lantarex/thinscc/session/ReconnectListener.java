/*
 * Starts a reconnect when the event flag is true, but only while a session key is held and no
 * earlier reconnect thread is still alive. This keeps a second thread from starting while one
 * runs.
 */
package com.lantarex.thinscc.session;

import com.lantarex.utility.events.OneArgHandler;

final class ReconnectListener extends OneArgHandler
{
  final SessionClient owner;

  ReconnectListener(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object connected) {
    if ((Boolean)connected)
    {
      if ((this.owner.hasSessionKey()) && ((this.owner.reconnectThread == null) || (!this.owner.reconnectThread.isAlive()))) {
        // Listeners hear of the reconnect before the thread starts.
        this.owner.reconnectingSignal.flushNow();
        this.owner.reconnectThread = new ReconnectThread(this);
        this.owner.reconnectThread.start();
      }
    }
  }
}
