/*
 * Listener, strategy and owning bus for one subscribe call. There is no equals override, so each
 * call adds a separate subscription entry.
 */
package com.lantarex.utility.events;

final class Subscription {

  EventListener listener;
  DispatchStrategy dispatcher;
  final EventBus owner;

  Subscription(EventBus owner) {
    this.owner = owner;
  }
}
