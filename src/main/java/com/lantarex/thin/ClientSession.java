/*
 * Client-side session that adds a helper which publishes the client version, time-zone offset and
 * start time to an environment manager and then flushes it.
 */
package com.lantarex.thin;

import com.lantarex.utility.stream.Codec;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public final class ClientSession extends ThinSession {
  public ClientSession(Codec proto) {
    super(proto);
  }

  public static void sendEnvironment(EnvironmentManager manager) throws IOException {
    manager.setValue(EnvironmentVariable.ENV_CLIENT_VERSION, "2.2", new byte[0], false);
     // The offset includes daylight saving at the current instant; e.g. 3,600,000 ms becomes 3600
     // seconds.
     final int tzOffsetMsecs = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    final int tzOffsetSecs = tzOffsetMsecs / 1000;
    manager.setValue(EnvironmentVariable.ENV_TIME_OFFSET, Integer.toString(tzOffsetSecs), new byte[0], false);
    final long timeStart = (new Date().getTime() / 1000L);
    manager.setValue(EnvironmentVariable.ENV_CLIENT_TIMESTART, String.valueOf(timeStart), new byte[0], false);
    manager.flush();
  }
}
