/*
 * Answers a sysinfo data request by putting the listing source's value for the given category into
 * the ValueHolder passed as the third argument.
 */
package com.lantarex.thinscc.session;

import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.ThreeArgHandler;

final class KeyLookupHandler extends ThreeArgHandler
{
  final SessionClient owner;

  KeyLookupHandler(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object category, Object sessionId, Object data) {
    ValueHolder holder = (ValueHolder)data;
    holder.setValue(this.owner.listingSource.getValue((String)category));
  }
}
