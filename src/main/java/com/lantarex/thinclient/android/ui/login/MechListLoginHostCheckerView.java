/*
 * Host checker view that checks hosts with a MechListCheckTask. It keeps the latest task in
 * checkTask so checkHost can cancel it and then drop it.
 */
package com.lantarex.thinclient.android.ui.login;

import android.content.Context;
import android.util.AttributeSet;

import com.lantarex.thinclient.android.connection.ConnectTask;
import com.lantarex.thinclient.appliance.CheckRequest;

public class MechListLoginHostCheckerView extends AbstractLoginHostCheckerView
{
  ConnectTask checkTask;

  public MechListLoginHostCheckerView(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }


  public MechListLoginHostCheckerView(final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);
  }


  @Override
  protected final void startHostCheck(final String host, final CheckRequest request)
  {
    // Each call replaces the reference; checkHost has already cancelled the older task by this
    // point.
    checkTask = new MechListCheckTask(this, getContext(), host);
    checkTask.execute(request);
  }

  @Override
  protected final void cancelCheck()
  {
    if (checkTask != null)
      checkTask.cancel(true);
  }

  @Override
  protected final void clearCheckTask()
  {
    checkTask = null;
  }

}
