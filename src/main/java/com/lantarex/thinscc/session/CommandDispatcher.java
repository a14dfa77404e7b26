package com.lantarex.thinscc.session;

import com.lantarex.utility.events.TwoArgHandler;

/**
 * Runs the Runnable registered under the action key in the second argument. A key with no
 * registered handler is silently ignored.
 */
final class CommandDispatcher extends TwoArgHandler
{
  final SessionClient owner;

  CommandDispatcher(SessionClient paramSessionClient)
  {
    this.owner = paramSessionClient;
  }

  @Override
  public final void invoke(Object paramObject1, Object paramObject2) {
    String str = (String)paramObject2;
    Runnable localRunnable = (Runnable)this.owner.commandHandlers.get(str);
    if (localRunnable != null)
      localRunnable.run();
  }
}
