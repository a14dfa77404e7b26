/*
 * Decodes pixels of depth 2, 8, 16, 24 or 32 into 32-bit ints with alpha fixed at 0xff, so each
 * result is negative. Depths 2 and 8 read one byte, 16 reads two, 24 three and 32 four; other
 * depths throw IllegalArgumentException before reading. Depths 8, 16 and 24 put red in bits 16 to
 * 23, while depth 32 puts the first byte lowest.
 */
package com.lantarex.utility.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PixelInputStream extends DataInputStream {
  public PixelInputStream(InputStream stream) {
    super(stream);
  }
  
  public final int readPixel(int pixelDepth) throws IOException {
    int pixel = 0;
    
    switch(pixelDepth) {
      case 2: {
        // A whole byte is read, and the shifts spread its bits so the top three after masking set
        // the gray level: 0x03 gives 0xFFFFFFFF and 0x00 gives 0xFF000000.
        pixel = readUnsignedByte();
        
        pixel |= pixel << 6;
        pixel |= pixel << 4;
        pixel |= pixel << 2;
        
        pixel &= 0xff;
        
        int r = ((pixel & 0xe0) >> 6) | ((pixel & 0xe0) >> 3) | (pixel & 0xe0);
        int g = r;
        int b = r;
        int a = 0xff;
        
        pixel = r | (g << 8) | (b << 16) | (a << 24);
        
      } break;
        
      case 8: {
        pixel = readUnsignedByte();
        
        // The layout is 3-3-2, with each channel's bits repeated to fill eight: 0xE0 gives
        // 0xFFFF0000.
        int r = (pixel & 0xe0) | ((pixel & 0xe0) >> 3) | ((pixel & 0xc0) >> 6);
        int g = ((pixel & 0x1c) << 3) | (pixel & 0x1c) | ((pixel & 0x18) >> 3);
        int b = (pixel & 3) | ((pixel & 3) << 6) | ((pixel & 3) << 4) | ((pixel & 3) << 2);
        int a = 0xff;
        
        pixel = (b & 0xff) | ((g & 0xff) << 8) | ((r & 0xff) << 16) | ((a & 0xff) << 24);
        
      } break;
        
      case 16: {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        
        // Reads the low byte first, in 5-6-5 layout with blue in that byte's low five bits: bytes
        // 0x00 0xF8 give 0xFFFF0000.
        int b = ((b1 & 0x1f) << 3) | ((b1 & 0x1f) >> 2);
        int g = ((b2 & 7) << 5) | ((b1 & 0xe0) >> 3) | ((b2 & 6) >> 1);
        int r = (b2 & 0xf8) | (b2 >> 5);
        int a = 0xff;
        
        pixel = b | (g << 8) | (r << 16) | (a << 24);
        
      } break;
        
      case 24: {
        int b = readUnsignedByte();
        int g = readUnsignedByte();
        int r = readUnsignedByte();
        int a = 0xff;
        
        pixel = b | (g << 8) | (r << 16) | (a << 24);
        
      } break;
        
      case 32: {
        // Bytes 0x10 0x20 0x30 0x40 give 0xFF302010, the same int that 0x10 0x20 0x30 gives at
        // depth 24.
        int r = readUnsignedByte();
        int g = readUnsignedByte();
        int b = readUnsignedByte();
        int a = 0xff;
        
        // the fourth byte is skipped, alpha is always opaque
        readUnsignedByte();
        
        pixel = r | (g << 8) | (b << 16) | (a << 24);
        
      } break;
        
      default: {
        throw new IllegalArgumentException();
      }
    }
    
    return pixel;
  }
  
  public final int[] readPixels(int pixelDepth, int count) throws IOException {
    int[] result = new int[count];
    
    for (int i = 0; i < count; i++) {
      result[i] = readPixel(pixelDepth);
    }
    
    return result;
  }
}
