package com.lantarex.thinscc.session;

import com.lantarex.thinclient.android.listing.TextValue;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.FourArgHandler;

/**
 * Answers perform-action requests by looking up a setting from the second and third arguments. A
 * missing setting becomes "Unknown error."; an empty text is stored as "".
 */
final class ErrorLookupHandler extends FourArgHandler
{
  final SessionClient owner;

  ErrorLookupHandler(SessionClient paramSessionClient)
  {
    this.owner = paramSessionClient;
  }

  @Override
  public final void invoke(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4) {
    String str1 = (String)paramObject2;
    String str2 = (String)paramObject3;
    ValueHolder localValueHolder = (ValueHolder)paramObject4;
    TextValue localTextValue = this.owner.resources.getSetting(str1, str2);
    if (localTextValue == null) {
      localTextValue = new TextValue("Unknown error.");
    }

    boolean bool = localTextValue.text.length() == 0;
    if (bool)
      localValueHolder.setValue("");
    else
      localValueHolder.setValue(localTextValue.text);
  }
}
