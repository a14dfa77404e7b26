/*
 * Listener and payload pair that EventBus.receive unwraps to call the listener.
 */
package com.lantarex.utility.events;

public final class EventDelivery {

  public EventListener listener;
  Object payload;
}
