/*
 * Answers a sysinfo categories request. The listing source's listing for the requested version is
 * serialized, and the result is stored in the ValueHolder passed as the third argument.
 */
package com.lantarex.thinscc.session;

import com.lantarex.thinclient.android.listing.ListingSerializer;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.ThreeArgHandler;

final class ResourceLookupHandler extends ThreeArgHandler
{
  final SessionClient owner;

  ResourceLookupHandler(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object sessionId, Object version, Object data) {
    ValueHolder holder = (ValueHolder)data;
    holder.setValue(ListingSerializer.serialize(this.owner.listingSource.getListing((Integer)version)));
  }
}
