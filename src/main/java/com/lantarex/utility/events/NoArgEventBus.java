package com.lantarex.utility.events;

/**
 * Event bus for events that carry no arguments.
 */
public class NoArgEventBus extends DefaultEventBus {

  public final void subscribeFlag(ActivityController controller, NoArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  /**
   * Delivers a null payload; NoArgHandler ignores the payload and still invokes.
   */
  public final void flushNow() {
    beginDispatch();
    flush();
  }
}
