/*
 * Queued receiver and payload that BatchingDispatcher holds until its batch ends.
 */
package com.lantarex.utility.events;

final class PendingDelivery {
  public final Receiver receiver;
  public Object payload;

  public PendingDelivery(Receiver receiver, Object payload) {
    this.receiver = receiver;
    this.payload = payload;
  }
}
