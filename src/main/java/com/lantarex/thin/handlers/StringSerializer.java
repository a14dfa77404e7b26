/*
 * Reads a string field from the payload stream and prints it with a ThinString prefix;
 * SecretStringSerializer reads the same way but masks the output.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class StringSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readString());
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // On failure, logs a warning and returns eTPReadAbort.
      Logger.warning("ThinString", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinString: " + (String)obj;
  }
}
