/*
 * Base of the typed handlers; isAsync reports false unless a subclass overrides it.
 */
package com.lantarex.utility.events;

public abstract class Subscriber {

  public boolean isAsync() {
    return false;
  }

}
