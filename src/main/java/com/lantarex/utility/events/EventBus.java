package com.lantarex.utility.events;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Brokers events between publishers and subscribers.  Also acts as a
 * {@link Receiver} for its subscribers.
 *
 **/
public class EventBus implements Receiver {

  /**
   * A single BatchingDispatcher is shared by every bus, so its batching state is global.
   */
  private static final DispatchStrategy defaultDispatcher = new BatchingDispatcher();
  private static DispatchStrategy dispatcher = defaultDispatcher;

  /**
   * Null restores the shared default. Existing subscriptions keep the dispatcher captured when
   * they subscribed.
   */
  public static void setDefaultDispatcher(DispatchStrategy dispatcher) {
    EventBus.dispatcher = (dispatcher == null) ? defaultDispatcher : dispatcher;
  }

  public static DispatchStrategy getDefaultDispatcher() {
    return dispatcher;
  }


  /**
   * Key is ActivityToken<br />
   * Value is set of Subscriptions<br />
   */
  private WeakHashMap subscribers = new WeakHashMap();
  private boolean suspended = false;
  private boolean dispatching = false;
  private boolean autoDispatch = true;

  public final void subscribe(ActivityFlag flag, EventListener listener) {
    subscribe(flag, listener, dispatcher);
  }

  /**
   * Each call adds a new Subscription, so subscribing the same listener twice delivers every event
   * twice.
   */
  public final void subscribe(ActivityFlag flag, EventListener listener, DispatchStrategy eventDispatcher) {
    if (flag == null) {
      throw new NullPointerException();
    }
    if (listener == null) {
      throw new NullPointerException();
    }

    Subscription subscription;
    HashSet subscriptions;

    // Keyed by the flag's current token. After renew, entries under the old token can be
    // garbage-collected.
    subscriptions = (HashSet) subscribers.get(flag.getToken());

    if (subscriptions == null) {
      subscriptions = new HashSet();
      subscribers.put(flag.getToken(), subscriptions);
    }

    subscription = new Subscription(this);
    subscription.listener = listener;
    subscription.dispatcher = eventDispatcher;
    subscriptions.add(subscription);
  }

  @Override
  public final void receive(Object object) {
    EventDelivery delivery = (EventDelivery) object;
    delivery.listener.handle(delivery.payload);
  }

  public final void dispatch(Object payload) {
    if (autoDispatch || !dispatching) {
      dispatching = true;

      // NOTE: The toArray is done to allow for a modification of the key
      // set after this point without a concurrent modification exception
      ActivityToken[] tokens = new ActivityToken[subscribers.size()];
      // If weak keys are cleared after size() is read, toArray nulls the unused tail; the null
      // check below skips those slots.
      subscribers.keySet().toArray(tokens);
      for (int i = 0; i < tokens.length; ++i) {
        ActivityToken token = tokens[i];
        // Skip tokens that are inactive or were removed in the meantime
        if ((token != null) && token.active && subscribers.containsKey(token)) {
          HashSet subscriptions = (HashSet) subscribers.get(token);
          if (subscriptions != null) {
            // A copy, so a listener may subscribe or unsubscribe while this loop runs.
            for (Iterator itr = ((HashSet) subscriptions.clone()).iterator(); itr.hasNext();) {
              Subscription subscription = (Subscription) itr.next();
              EventListener listener = subscription.listener;
              DispatchStrategy eventDispatcher = subscription.dispatcher;

              // One wrapper per subscription; receive unwraps it when the dispatcher calls back
              // into this bus.
              EventDelivery delivery = new EventDelivery();
              delivery.payload = payload;
              delivery.listener = listener;
              eventDispatcher.dispatch(this, delivery, suspended);
            }
          }
        }
      }
      dispatching = false;
    }
  }

  public final void suspend() {
    suspended = true;
  }

  /**
   * Dispatches a null payload, which only handlers that ignore the payload, such as NoArgHandler,
   * act on.
   */
  public final void flush() {
    dispatch(null);
  }

  protected final void beginDispatch() {
    dispatching = true;
  }
}
