/*
 * Reads one boolean field from the payload stream. The primitive is autoboxed into the holder,
 * which is why describe casts back to Boolean.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class BooleanSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readBoolean()); 
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // A failed read logs a warning and returns eTPReadAbort, so the command stops.
      Logger.warning("ThinBoolean", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinBoolean: " + ((Boolean)obj).toString();
  }
}
