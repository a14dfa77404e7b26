/*
 * Calls invoke with the single list element. Payloads that are not one-element lists, including
 * null, are dropped without error.
 */
package com.lantarex.utility.events;

import java.util.ArrayList;

public abstract class OneArgHandler extends Subscriber implements EventListener {

  public abstract void invoke(Object arg);

  @Override
  public final void handle(Object args) {
    if (args instanceof ArrayList) {
      ArrayList al = (ArrayList) args;
      if (al.size() == 1) {
        invoke(al.get(0));
      }
    }
  }
}
