/*
 * Runs the Runnable stored in the owner's commandHandlers under the triggered special-action key.
 * Keys that have no handler are ignored.
 */
package com.lantarex.thinscc.session;

import com.lantarex.utility.events.TwoArgHandler;

final class CommandDispatcher extends TwoArgHandler
{
  final SessionClient owner;

  CommandDispatcher(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object session, Object actionKey) {
    Runnable handler = (Runnable)this.owner.commandHandlers.get(actionKey);
    if (handler != null)
      handler.run();
  }
}
