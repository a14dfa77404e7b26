/*
 * Delivers each payload to its receiver at once, or, between startBatch and endBatch, queues it
 * and delivers the queue in arrival order. The hasFlushed argument is not read, and dispatch
 * always returns true.
 */
package com.lantarex.utility.events;

import java.util.LinkedList;

/**
 * Queue event delivery if it occurs while batching is enabled.
 */
public final class BatchingDispatcher implements DispatchStrategy {

  private boolean batching = false;
  private LinkedList pending = new LinkedList();

  @Override
  public final void startBatch() {
    batching = true;
  }

  @Override
  public final boolean dispatch(Receiver receiver, Object payload, boolean hasFlushed) {
    if (batching) {
      pending.add(new PendingDelivery(receiver, payload));
    } else {
      receiver.receive(payload);
    }

    return true;
  }

  @Override
  public final void endBatch() {
    // Batching stays true while draining, so anything a receiver dispatches during the drain is
    // queued and delivered by this same loop.
    while (!pending.isEmpty()) {
      final PendingDelivery pendingDelivery = (PendingDelivery) pending.removeFirst();
      pendingDelivery.receiver.receive(pendingDelivery.payload);
    }

    batching = false;
  }
}
