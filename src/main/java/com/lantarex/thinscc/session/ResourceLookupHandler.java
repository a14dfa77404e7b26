package com.lantarex.thinscc.session;

import com.lantarex.thinclient.android.listing.ListingSerializer;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.ThreeArgHandler;

/**
 * Answers sysinfo category requests. The second argument is the listing index, and the serialized
 * listing goes into the holder passed third. The first argument is unused.
 */
final class ResourceLookupHandler extends ThreeArgHandler
{
  final SessionClient owner;

  ResourceLookupHandler(SessionClient paramSessionClient)
  {
    this.owner = paramSessionClient;
  }

  @Override
  public final void invoke(Object paramObject1, Object paramObject2, Object paramObject3) {
    Integer localInteger = (Integer)paramObject2;
    ValueHolder localValueHolder = (ValueHolder)paramObject3;
    localValueHolder.setValue(ListingSerializer.serialize(this.owner.resources.getListing(localInteger.intValue())));
  }
}
