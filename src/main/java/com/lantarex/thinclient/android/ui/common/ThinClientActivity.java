package com.lantarex.thinclient.android.ui.common;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.misc.Logger;

/**
 * Abstract base class for activities which track the currently resumed activity and
 * manage their session subscriptions through an {@link ActivityController}.
 */
public abstract class ThinClientActivity extends SherlockFragmentActivity
{
  /**
   * Shared logger instance.
   */
  public static final Logger logger = ThinClientApplication.logger;

  private static ThinClientActivity current = null;
  public static OneArgEventBus resumeHandlers = new OneArgEventBus();
  public static OneArgEventBus pauseHandlers = new OneArgEventBus();

  private final ActivityController lifecycle = new ActivityController();

  /**
   * Called on resume while the session is not connected, and whenever the
   * session's connection event reports {@code true}.
   */
  public abstract void onSessionRequired();


  /**
   * Called on resume while the lifecycle controller is still active.
   *
   * @param controller the {@link ActivityController} to use for lifecycle management
   */
  public abstract void onLifecycleResumed(final ActivityController controller);



  /**
   * True only between this activity's resume and its next pause.
   */
  public static boolean isActive()
  {
    return current != null;
  }

  /**
   * Null while no ThinClientActivity is resumed, including between one activity's pause and the
   * next one's resume.
   */
  public static ThinClientActivity getCurrent()
  {
    return current;
  }




  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The controller is reset and then activated, so the first onResume after creation takes the
    // subscribing branch.
    lifecycle.reset();
    lifecycle.activate();
  }



  @Override
  public void onPause()
  {
    super.onPause();

    Logger.error(this, "Pausing Activity!");

    // Cleared before pauseHandlers run, so handlers see no current activity.
    current = null;
    lifecycle.deactivate();
    pauseHandlers.post(this);
  }


  @Override
  public void onResume()
  {
    super.onResume();

    Logger.error(this, "Resuming Activity!");

    // Set before onSessionRequired and resumeHandlers run, so both can rely on getCurrent()
    // returning this activity.
    current = this;
    if (!ThinClientApplication.getSession().isConnected())
      onSessionRequired();

    // Subscribing and onLifecycleResumed happen only while the controller reports active.
    // Otherwise it is only reactivated here.
    if (lifecycle.isActive())
    {
      // Connection events reporting true call back into onSessionRequired.
      ThinClientApplication.getSession().connectionEvents.subscribeFlag(lifecycle,
          new ActivityCallback(this));

      onLifecycleResumed(lifecycle);
    }
    else
    {
      lifecycle.activate();
    }

    resumeHandlers.post(this);
  }

}
