/*
 * Reads a byte array straight from the payload stream, unlike AtomSerializer which goes through
 * the session, and stores it wrapped in a ByteArrayWrapper.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class DataSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(new ByteArrayWrapper(cdis.readByteArray()));
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // IOException becomes eTPReadAbort; describe relies on the wrapper's own toString.
      Logger.warning("ThinData", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinData: " + ((ByteArrayWrapper)obj).toString();
  }
}
