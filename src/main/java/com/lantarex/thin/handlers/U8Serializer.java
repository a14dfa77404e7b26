/*
 * Reads one field with the stream's readUnsignedByte and stores the result autoboxed, which is why
 * describe casts it back to Integer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class U8Serializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readUnsignedByte());
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // Only IOException becomes eTPReadAbort after a warning; other exceptions propagate out of
      // read.
      Logger.warning("ThinU8", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinU8: " + ((Integer)obj).toString();
  }
}
