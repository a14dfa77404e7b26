/*
 * Holds the token whose active bit the event buses check before delivering. Renewing deactivates
 * the old token and installs a fresh, active one, so subscriptions keyed to the old token stop
 * receiving.
 */
package com.lantarex.utility.events;

/**
 * Simple flag used to control activity; see {@link ActivityController}.
 */
public final class ActivityFlag {

  private ActivityToken token;

  public ActivityFlag() {
    this.token = new ActivityToken(this);
  }

  public final void renew() {
    deactivate();
    this.token = new ActivityToken(this);
  }

  public final void activate() {
    this.token.active = true;
  }

  public final void deactivate() {
    this.token.active = false;
  }

  public final boolean isActive() {
    return token.active;
  }

  final ActivityToken getToken() {
    return token;
  }
}
