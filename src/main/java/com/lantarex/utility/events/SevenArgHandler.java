/*
 * Turns EventListener's untyped handle(Object) into a seven-argument invoke; element 0 becomes
 * arg1, element 6 becomes arg7.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public abstract class SevenArgHandler extends Subscriber implements EventListener {

  public abstract void invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7);

  /**
   * Runs only for a seven-element ArrayList; null payloads and lists of other sizes are ignored.
   */
  @Override
  public final void handle(Object args) {
    if (args instanceof ArrayList) {
      ArrayList al = (ArrayList) args;
      // A list of any other length, such as the six elements from SixArgEventBus.post, does
      // nothing here.
      if (al.size() == 7) {
        invoke(al.get(0), al.get(1), al.get(2), al.get(3), al.get(4), al.get(5), al.get(6));
      }
    }
  }
}
