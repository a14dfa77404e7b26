/*
 * Subscribes a logging flag listener to the environment's change events when constructed.
 */
package com.lantarex.thinclient.environment;

import com.lantarex.thin.EnvironmentManager;
import com.lantarex.utility.events.ActivityController;

public abstract class EnvironmentSubscriber {
   EnvironmentManager environment;
   ActivityController subscriber;

   public EnvironmentSubscriber(EnvironmentManager environment, ActivityController subscriber) {
      this.environment = environment;
      this.subscriber = subscriber;
      // The fields are set first because the listener reads this.environment whenever an event
      // arrives.
      environment.changeEvents.subscribeFlag(subscriber, new EnvironmentFlagListener(this));
   }
}
