/*
 * Ends the session on any draw-state message: the key is cleared so no reconnect follows, then the
 * base disconnect runs directly.
 */
package com.lantarex.thinscc.session;

import com.lantarex.utility.events.OneArgHandler;

final class SessionResetHandler extends OneArgHandler
{
  final SessionClient owner;

  SessionResetHandler(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object message) {
    this.owner.connInfo.sessionKey = new String();
    this.owner.forceDisconnect();
  }
}
