package com.lantarex.utility.events;

/**
 * Handles delivery of events to receivers.
 */
public interface DispatchStrategy {
  void startBatch();
  /**
   * hasFlushed receives the bus's suspended flag; EventBus ignores the boolean result.
   */
  boolean dispatch(Receiver receiver, Object payload, boolean hasFlushed);
  void endBatch();
}
