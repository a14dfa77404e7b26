/*
 * Host checker view that checks hosts with a PortalInfoCheckTask and exposes that task's appliance
 * info after a check.
 */
package com.lantarex.thinclient.android.ui.login;

import android.content.Context;
import android.util.AttributeSet;

import com.lantarex.thinclient.android.connection.VersionCheckTask;
import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.appliance.PortalInfo;

public class PortalInfoLoginHostCheckerView extends AbstractLoginHostCheckerView
{

  private VersionCheckTask checkTask;


  public PortalInfoLoginHostCheckerView(final Context context)
  {
    super(context);
  }



  public PortalInfoLoginHostCheckerView(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
  }



  public PortalInfoLoginHostCheckerView(final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);
  }



  @Override
  protected final void startHostCheck(final String host, final CheckRequest request)
  {
    // The new task replaces the reference; checkHost has already cancelled and cleared any older
    // one.
    checkTask = new PortalInfoCheckTask(this, getContext(), host);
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


  public final PortalInfo getPortalInfo()
  {
    // Returns null before any check and after checkHost clears the task. Otherwise it returns the
    // current task's getApplianceInfo result, which may be requested while the check is still
    // running.
    return checkTask == null ? null : checkTask.getApplianceInfo();
  }
}
