/*
 * Event handler that casts its argument to Boolean and, when it is true, calls onSessionRequired
 * on the activity it was built with.
 */
package com.lantarex.thinclient.android.ui.common;

import com.lantarex.utility.events.OneArgHandler;

final class ActivityCallback extends OneArgHandler
{
  final ThinClientActivity activity;

  ActivityCallback(final ThinClientActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void invoke(final Object arg)
  {
    final boolean aBoolean = (Boolean) arg;
    if (aBoolean)
      activity.onSessionRequired();
  }
}
