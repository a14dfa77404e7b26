/*
 * Packs seven values into one list so DefaultEventBus can carry them; SevenArgHandler unpacks only
 * a list of that size.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public class SevenArgEventBus extends DefaultEventBus {

  /**
   * Accepts only a SevenArgHandler, so every subscriber expects the seven-element payload built by
   * post.
   */
  public final void subscribeFlag(ActivityController controller, SevenArgHandler l) {
    this.subscribe(controller.getFlag(), l);
  }

  /**
   * Builds a seven-element ArrayList in argument order.
   */
  public final void post(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
    ArrayList args = new ArrayList(7);
    args.add(arg1);
    args.add(arg2);
    args.add(arg3);
    args.add(arg4);
    args.add(arg5);
    args.add(arg6);
    args.add(arg7);
    // The payload is complete before beginDispatch and dispatch run.
    this.beginDispatch();
    dispatch(args);
  }
}
