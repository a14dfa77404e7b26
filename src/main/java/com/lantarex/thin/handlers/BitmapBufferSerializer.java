/*
 * Reads a width, a height and a byte array, treats the bytes as little-endian 32-bit ints, and
 * stores the ints with the dimensions in a PixelBlock.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

final class BitmapBufferSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      int width = cdis.readVarInt();
      int height = cdis.readVarInt();
      ByteBuffer bb = ByteBuffer.wrap(cdis.readByteArray());
      // The order must be set before asIntBuffer, because the int view takes the byte order it has
      // when created; bytes 01 00 00 00 then read as 1.
      bb.order(ByteOrder.LITTLE_ENDIAN);
      IntBuffer ib = bb.asIntBuffer();
      // The view has no accessible int array, so the ints are copied into a heap buffer whose
      // array() PixelBlock takes. A trailing 1 to 3 bytes are dropped, e.g. 10 bytes give 2 ints.
      IntBuffer bitmap = IntBuffer.allocate(ib.remaining());
      bitmap.put(ib);
      field.setValue(new PixelBlock(width, height, bitmap.array()));
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      Logger.warning("ThinBitmapBuffer", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    return "ThinBitmapBuffer: " + ((PixelBlock)obj).toString();
  }
}
