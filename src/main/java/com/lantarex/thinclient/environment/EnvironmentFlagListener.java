package com.lantarex.thinclient.environment;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.utility.misc.ByteArrayWrapper;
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
   public final void invoke(Object arg1, Object arg2) {
      EnumSet flags = (EnumSet)arg1;
      byte[] value = (byte[])arg2;
      Iterator iterator = flags.iterator();

      while(iterator.hasNext()) {
         EnvironmentVariable flag = (EnvironmentVariable)iterator.next();
         new ByteArrayWrapper(value);
         String stringValue = this.subscriber.environment.getStringOrDefault(flag, "", value);
         Logger.getInstance().logDebug(this, "Environment value changed: Flag=" + flag.name() + ", Value=" + stringValue);
         if (value.length != 0) {
            EnvironmentSubscriber owner = this.subscriber;
         } else {
            EnvironmentSubscriber owner = this.subscriber;
         }
      }

   }
}
