package com.lantarex.utility.events;

/**
 * Common base class of the typed event buses.
 */
public class DefaultEventBus extends EventBus {

  private static final DefaultEventBus instance = new DefaultEventBus();
  private boolean holding = false;

  public static DefaultEventBus getInstance() {
    return instance;
  }

  /**
   * Alternates the default dispatcher between holding and releasing asynchronous deliveries: the
   * first call starts a batch, the next ends it and delivers what was held, and so on.
   */
  public final synchronized void dispatch() {
    if (holding) {
      getDefaultDispatcher().endBatch();
    } else {
      getDefaultDispatcher().startBatch();
    }
    holding = !holding;
  }
}
