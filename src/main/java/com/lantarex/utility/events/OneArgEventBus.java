/*
 * Bus for single-argument events. post wraps the value in a one-element list, so a null argument
 * is still delivered as [null].
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public class OneArgEventBus extends DefaultEventBus {

  /**
   * The controller's activate, deactivate and reset decide whether this listener receives events.
   */
  public final void subscribeFlag(ActivityController controller, OneArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  public final void subscribeFlag(ActivityController controller, OneArgHandler l, DispatchStrategy dispatcher) {
    this.subscribe(controller.getFlag(), l, dispatcher);
  }

  public final void post(Object arg) {
    ArrayList args = new ArrayList(1);
    args.add(arg);
    this.beginDispatch();
    dispatch(args);
  }
}
