package com.lantarex.utility.events;

/**
 * Default handler: this will invoke the non-arg handler.
 *
 */
public abstract class NoArgHandler extends Subscriber implements EventListener {

  public abstract void invoke();

  /**
   * Ignores the payload, so it also fires on the null payload sent by flush.
   */
  @Override
  public final void handle(Object args) {
    invoke();
  }
}
