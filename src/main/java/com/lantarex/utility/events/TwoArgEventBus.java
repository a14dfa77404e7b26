/*
 * Bus for two-argument events. post sends [arg1, arg2] through every active subscription's own
 * dispatcher.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public final class TwoArgEventBus extends DefaultEventBus {

  public final void subscribeFlag(ActivityController controller, TwoArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  public final void subscribeFlag(ActivityController controller, TwoArgHandler l, DispatchStrategy dispatcher) {
    this.subscribe(controller.getFlag(), l, dispatcher);
  }

  /**
   * beginDispatch only marks the bus as dispatching; dispatch then walks the subscriptions.
   */
  public final void post(Object arg1, Object arg2) {
    ArrayList args = new ArrayList(2);
    args.add(arg1);
    args.add(arg2);
    this.beginDispatch();
    dispatch(args);
  }
}
