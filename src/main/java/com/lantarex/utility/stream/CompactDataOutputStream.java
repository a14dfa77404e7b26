/*
 * Writes the matching format into an in-memory buffer: varint lengths, UTF-8 strings, raw byte
 * arrays, and blocks run through an encoder. Encoded output is kept only when it is smaller than
 * the input.
 */
package com.lantarex.utility.stream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CompactDataOutputStream extends DataOutputStream {
  public CompactDataOutputStream() {
    super(new ByteArrayOutputStream());
  }
  
  public final void writeRawByte(int value) throws IOException {
    write((byte)(value & 0xff));
  }
  
  public final void writeString(String value) throws IOException {
    // The prefix counts UTF-8 bytes, not chars, so "é" writes length 2.
    writeByteArray(value.getBytes("UTF-8"));
  }
  
  public final void writeByteArray(byte[] value) throws IOException {
    writeVarInt(value.length);
    write(value);
  }
  
  public final void writeCompressedBytes(byte[] bytes, BufferingOutputStream encoder) throws IOException {
    encoder.write(bytes);
    
    // The size is measured again after close, which may emit trailing data; if close or size
    // fails, the first size stays.
    int compressedSize = encoder.size();
    
    try {
      encoder.close();
      compressedSize = encoder.size();
    }
    catch (Exception exc) {
      // ignore
    }
    
    writeVarInt(bytes.length);
    
    // When encoding saves nothing, the block is stored raw: 10 bytes that encode to 12 are written
    // as varints 10, 10 and then the original bytes.
    if (compressedSize >= bytes.length) {
      writeVarInt(bytes.length);
      write(bytes);
    }
    else {
      writeVarInt(compressedSize);
      write(encoder.toBytes());
    }
  }
  
  public final byte[] toByteArray() {
    ByteArrayOutputStream buffer = (ByteArrayOutputStream)out;
    
    try {
      flush();
    }
    catch (Exception e) {
      // ignore
    }
    
    return buffer.toByteArray();
  }
  
  /**
   * Counts the 7-bit groups, then falls through the switch emitting the high groups with the
   * continuation bit, followed by the low group: 300 gives 0x82 0x2C. Negative values count as no
   * groups, leaving only their low seven bits.
   */
  public final void writeVarInt(int value) throws IOException {
    int size = 0;
    int v = value;
    
    while (v > 0) {
      v = v >> 7;
      size++;
    }
    
    switch (size) {
      case 5:
        writeRawByte(0x80 | ((value >> 28) & 0x7f));
      case 4:
        writeRawByte(0x80 | ((value >> 21) & 0x7f));
      case 3:
        writeRawByte(0x80 | ((value >> 14) & 0x7f));
      case 2:
        writeRawByte(0x80 | ((value >> 7) & 0x7f));
        break;
    }
    
    writeRawByte(value & 0x7f);
  }
}
