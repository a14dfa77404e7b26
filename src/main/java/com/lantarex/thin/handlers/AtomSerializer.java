/*
 * Reads a field by passing the payload stream to the session's readBytes and storing the result
 * wrapped in a ByteArrayWrapper; describe expects that same wrapper type back.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class AtomSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(new ByteArrayWrapper(session.readBytes(cdis)));
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // A failed read is logged and reported as eTPReadAbort, so the calling command stops reading
      // and posts nothing. Only IOException is caught here; other exceptions leave read.
      Logger.warning("ThinAtom", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinAtom: " + ((ByteArrayWrapper)obj).toString();
  }
}
