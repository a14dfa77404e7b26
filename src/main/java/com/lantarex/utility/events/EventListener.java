package com.lantarex.utility.events;

/**
 * Handles a particular event.
 */
public interface EventListener {

  /**
   * arg is the bus payload as given; it is null when the bus flushes.
   */
  void handle(Object arg);
}
