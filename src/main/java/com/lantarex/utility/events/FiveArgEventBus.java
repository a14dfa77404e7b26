/*
 * Bus for five-argument events: post packs its arguments in order into a five-element list and
 * dispatches that list to each active subscription.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public class FiveArgEventBus extends DefaultEventBus {

  /**
   * Without an explicit strategy, the bus uses the default dispatcher set at the time of this
   * call; later changes do not affect this subscription.
   */
  public final void subscribeFlag(ActivityController controller, FiveArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  public final void subscribeFlag(ActivityController controller, FiveArgHandler l, DispatchStrategy dispatcher) {
    this.subscribe(controller.getFlag(), l, dispatcher);
  }

  public final void post(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    ArrayList args = new ArrayList(5);
    args.add(arg1);
    args.add(arg2);
    args.add(arg3);
    args.add(arg4);
    args.add(arg5);
    this.beginDispatch();
    dispatch(args);
  }
}
