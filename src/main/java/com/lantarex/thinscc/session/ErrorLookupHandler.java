/*
 * Answers a sysinfo perform-action request. The action and data strings select a setting from the
 * owner's listing source, and its text is written into the ValueHolder passed as the fourth
 * argument.
 */
package com.lantarex.thinscc.session;

import com.lantarex.thinclient.android.listing.TextValue;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.events.FourArgHandler;

final class ErrorLookupHandler extends FourArgHandler
{
  final SessionClient owner;

  ErrorLookupHandler(SessionClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void invoke(Object sessionId, Object action, Object data, Object log) {
    ValueHolder holder = (ValueHolder)log;
    TextValue setting = this.owner.listingSource.getSetting((String)action, (String)data);
    // A missing setting still yields text, so the caller always gets at least the fixed fallback
    // message.
    if (setting == null) {
      setting = new TextValue("Unknown error.");
    }

    if (setting.text.length() == 0)
      holder.setValue("");
    else
      holder.setValue(setting.text);
  }
}
