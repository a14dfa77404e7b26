/*
 * Passes the two list elements to invoke. Any other payload, such as a three-element list or null,
 * is ignored.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public abstract class TwoArgHandler extends Subscriber implements EventListener {

  public abstract void invoke(Object arg1, Object arg2);

  @Override
  public final void handle(Object args) {
    if (args instanceof ArrayList) {
      ArrayList al = (ArrayList) args;
      if (al.size() == 2) {
        invoke(al.get(0), al.get(1));
      }
    }
  }
}
