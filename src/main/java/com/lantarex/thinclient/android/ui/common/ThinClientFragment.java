/*
 * Base fragment whose ActivityController is reset when the host activity is created, deactivated
 * on pause and reactivated on resume if inactive; subclasses reach it through getLifecycleHelper.
 */
package com.lantarex.thinclient.android.ui.common;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.lantarex.utility.events.ActivityController;

public abstract class ThinClientFragment extends SherlockFragment
{
  private ActivityController lifecycle = new ActivityController();


  public final ActivityController getLifecycleHelper()
  {
    return lifecycle;
  }


  @Override
  public void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    lifecycle.reset();
  }


  @Override
  public void onPause()
  {
    super.onPause();
    lifecycle.deactivate();
  }


  @Override
  public void onResume()
  {
    super.onResume();
    if (!lifecycle.isActive())
      lifecycle.activate();
  }


}
