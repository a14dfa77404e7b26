/*
 * Reads a length-prefixed format from a byte array: varint lengths, UTF-8 strings, byte arrays and
 * blocks that may be compressed. On the wrapped ByteArrayInputStream, available() is the exact
 * count of bytes left, so the length checks reject truncated input before allocating. Format
 * errors throw IOException.
 */
package com.lantarex.utility.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class CompactDataInputStream extends DataInputStream {
  public CompactDataInputStream(byte[] bytes) {
    super(new ByteArrayInputStream(bytes));
  }
  
  public final String readString() throws IOException {
    int length = readVarInt();
    
    if (length < 0 || available() < length) {
      throw new IOException("");
    }
    
    byte[] bytes = new byte[length];
    read(bytes);
    
    return new String(bytes, "UTF8");
  }
  
  public final byte[] readDecompressedBytes(DelegatingInputStream decoder) throws IOException {
    // The first varint is the decoded length and the second is the stored length; unless the
    // stored length is smaller, the bytes are returned as read.
    int capacity = readVarInt();
    int size = readVarInt();
    
    if (size < 0 || available() < size) {
      throw new IOException("");
    }
    
    byte[] result = new byte[size];
    read(result);
    
    if (size < capacity) {
      // The same decoder is reinitialized for each block.
      decoder.initialize(result);
      
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      
      try {
        byte[] buffer = new byte[512];
        
        for (int c = decoder.read(buffer, 0, buffer.length); c >= 0; c = decoder.read(buffer, 0, buffer.length)) {
          // Caps output at capacity: with capacity 1000 and 600 bytes already out, a 512-byte
          // chunk throws.
          if (c > capacity - out.size()) {
            throw new IOException("");
          }
          
          out.write(buffer, 0, c);
        }
      }
      catch (EOFException eof) {
        // end of the compressed data
      }
      
      result = out.toByteArray();
      
      // Short output fails too, so only an exact match is returned.
      if (capacity != result.length) {
        throw new IOException("");
      }
    }
    
    return result;
  }
  
  /**
   * Big-endian base 128, where a set high bit means more groups follow: 0x82 0x2C gives (2 << 7) |
   * 44 = 300. A fifth group can set the sign bit, which the length checks reject.
   */
  public final int readVarInt() throws IOException {
    int value = 0;
    
    do {
      int u8 = readUnsignedByte();
      value = (value << 7) | (u8 & 0x7f);
      
      if ((u8 & 0x80) == 0x80) continue;
      
      break;
    } while (true);
    
    return value;
  }
  
  public final byte[] readByteArray() throws IOException {
    int length = readVarInt();
    
    if (length < 0 || this.available() < length) {
      throw new IOException("");
    }
    
    byte[] result = new byte[length];
    read(result);
    
    return result;
  }
}
