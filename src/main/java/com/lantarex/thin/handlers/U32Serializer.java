/*
 * Reads one field with the stream's readInt and stores the result autoboxed; describe expects an
 * Integer and prints it with a ThinU32 prefix.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class U32Serializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readInt());
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // An IOException is logged and turned into eTPReadAbort, which stops the enclosing command.
      Logger.warning("ThinU32", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinU32: " + ((Integer)obj).toString();
  }
}
