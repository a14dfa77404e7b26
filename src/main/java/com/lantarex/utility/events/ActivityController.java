package com.lantarex.utility.events;

/**
 * A user facing toggle abstraction.  Used to activate or deactivate subscriptions.
 */
public final class ActivityController {

  private ActivityFlag flag;

  public ActivityController() {
    this.flag = new ActivityFlag();
  }

  final ActivityFlag getFlag() {
    return flag;
  }

  /**
   * Subscriptions made before reset stay on the old, now inactive token and no longer receive
   * events.
   */
  public final void reset() {
    this.flag.renew();
  }

  public final void activate() {
    flag.activate();
  }

  public final void deactivate() {
    flag.deactivate();
  }

  public final boolean isActive() {
    return flag.isActive();
  }
}
