/*
 * Logs each environment variable named in a change event, together with its current string value.
 */
package com.lantarex.thinclient.environment;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.TwoArgHandler;

import java.util.EnumSet;
import java.util.Iterator;

final class EnvironmentFlagListener extends TwoArgHandler {
   final EnvironmentSubscriber subscriber;

   EnvironmentFlagListener(EnvironmentSubscriber subscriber) {
      this.subscriber = subscriber;
   }

   @Override
   public final void invoke(Object changes, Object key) {
      EnumSet flags = (EnumSet)changes;
      byte[] keyBytes = (byte[])key;
      Iterator iterator = flags.iterator();

      while(iterator.hasNext()) {
         EnvironmentVariable flag = (EnvironmentVariable)iterator.next();
         String stringValue = this.subscriber.environment.getStringOrDefault(flag, "", keyBytes);
         Logger.getInstance().logDebug(this, "Environment value changed: Flag=" + flag.name() + ", Value=" + stringValue);
      }

   }
}
