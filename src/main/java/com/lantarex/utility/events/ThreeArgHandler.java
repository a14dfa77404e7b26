/*
 * Expands a three-element list into invoke. Payloads of any other shape, null included, produce no
 * call.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public abstract class ThreeArgHandler extends Subscriber implements EventListener {

  public abstract void invoke(Object arg1, Object arg2, Object arg3);

  @Override
  public final void handle(Object args) {
    if (args instanceof ArrayList) {
      ArrayList al = (ArrayList) args;
      if (al.size() == 3) {
        invoke(al.get(0), al.get(1), al.get(2));
      }
    }
  }
}
