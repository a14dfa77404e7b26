package com.lantarex.utility.events;

/**
 * Receives the payloads handed over by a {@link DispatchStrategy}.
 */
public interface Receiver {
  /**
   * EventBus casts the payload to EventDelivery, so it accepts nothing else.
   */
  void receive(Object payload);
}
