/*
 * Reads a field through the session's readPath, so the stored value is the String that call
 * returns, and describe prints it after a ThinAtomString prefix.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class AtomStringSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(session.readPath(cdis));
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // Only IOException maps to eTPReadAbort; any other exception propagates out of read.
      Logger.warning("ThinAtomString", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinAtomString: " + (String)obj;
  }
}
