/*
 * Bus for four-argument events. The arguments travel as one four-element list, which only
 * FourArgHandler accepts.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public class FourArgEventBus extends DefaultEventBus {

  public final void subscribeFlag(ActivityController controller, FourArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  public final void subscribeFlag(ActivityController controller, FourArgHandler l, DispatchStrategy dispatcher) {
    this.subscribe(controller.getFlag(), l, dispatcher);
  }

  /**
   * For example, post(a, b, c, d) delivers [a, b, c, d], and a matching handler receives invoke(a,
   * b, c, d).
   */
  public final void post(Object arg1, Object arg2, Object arg3, Object arg4) {
    ArrayList args = new ArrayList(4);
    args.add(arg1);
    args.add(arg2);
    args.add(arg3);
    args.add(arg4);
    this.beginDispatch();
    dispatch(args);
  }
}
