/*
 * Packs six values into one list so DefaultEventBus can carry them to SixArgHandler subscribers.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public class SixArgEventBus extends DefaultEventBus {

  /**
   * Accepts only a SixArgHandler, so every subscriber expects the six-element payload built by
   * post.
   */
  public final void subscribeFlag(ActivityController controller, SixArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  /**
   * Builds a six-element ArrayList in argument order; SixArgHandler acts only on exactly this
   * size.
   */
  public final void post(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
    // Capacity 6 matches the element count exactly, so the list never grows.
    ArrayList args = new ArrayList(6);
    args.add(arg1);
    args.add(arg2);
    args.add(arg3);
    args.add(arg4);
    args.add(arg5);
    args.add(arg6);
    this.beginDispatch();
    dispatch(args);
  }
}
