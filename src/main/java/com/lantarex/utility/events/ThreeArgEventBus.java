/*
 * Bus for three-argument events. post sends the arguments as a three-element list in order,
 * matched by ThreeArgHandler.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public final class ThreeArgEventBus extends DefaultEventBus {

  public final void subscribeFlag(ActivityController controller, ThreeArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  /**
   * The given strategy is stored with this subscription and used for its deliveries instead of the
   * default dispatcher.
   */
  public final void subscribeFlag(ActivityController controller, ThreeArgHandler l, DispatchStrategy dispatcher) {
    this.subscribe(controller.getFlag(), l, dispatcher);
  }

  public final void post(Object arg1, Object arg2, Object arg3) {
    ArrayList args = new ArrayList(3);
    args.add(arg1);
    args.add(arg2);
    args.add(arg3);
    this.beginDispatch();
    dispatch(args);
  }
}
