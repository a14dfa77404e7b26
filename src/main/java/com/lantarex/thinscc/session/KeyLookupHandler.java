package com.lantarex.thinscc.session;

import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.ThreeArgHandler;

/**
 * Answers sysinfo data requests by the key in the first argument, writing the value into the
 * holder passed third. The second argument is unused.
 */
final class KeyLookupHandler extends ThreeArgHandler
{
  final SessionClient owner;

  KeyLookupHandler(SessionClient paramSessionClient)
  {
    this.owner = paramSessionClient;
  }

  @Override
  public final void invoke(Object paramObject1, Object paramObject2, Object paramObject3) {
    String str = (String)paramObject1;
    ValueHolder localValueHolder = (ValueHolder)paramObject3;
    localValueHolder.setValue(this.owner.resources.getValue(str));
  }
}
