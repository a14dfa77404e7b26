/*
 * Reads one field with the stream's readVarInt, the same call BitmapBufferSerializer uses for
 * width and height, and stores it autoboxed for describe to cast to Integer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class VariableIntSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readVarInt());
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      // An IOException is logged and turned into eTPReadAbort, which stops the enclosing command.
      Logger.warning("ThinVariableInt", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinVariableInt: " + ((Integer)obj).toString();
  }
}
