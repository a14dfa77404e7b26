/*
 * Decodes a pixel image sent as horizontal bands of up to 64 rows, with each band split into tiles
 * up to 64 pixels wide. decodeStream() may wrap the stream in an inflater, then calls
 * decodeStrip() once per band and passes each PixelBlock to the listener with its position. Each
 * tile opens with a byte whose high bit selects run-length coding and whose low 7 bits give the
 * palette size, which chooses between raw pixels, a solid fill and palette indexes.
 */
package com.lantarex.thin.codec;

import com.lantarex.thin.ThinScreenFormat;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.PixelInputStream;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

public final class BlockDecoder {
	
	
	/**
	 * Decodes one band of stripHeight rows, tile by tile from left to right, into a row-major
	 * array that is width pixels wide.
	 */
	private static PixelBlock decodeStrip(int width,
										 int stripHeight,
										 ThinScreenFormat fmt,
										 PixelInputStream reader
										)
		throws IOException 
	{
		
		final int stripWidth = 64;
		int        totalW    = 0;
		/* the compressed flag is not part of the pixel depth */
		final int  bitsPerPixel = fmt.getCode() & ~ThinScreenFormat.thinScreenFormatCompressed.getCode();
		
		
		int palette[] = new int[128];
		int strip[]   = new int[4096];
		int outBuf[]  = new int[width * stripHeight];
		
		
		
		for (int stripX = 0; 
				 stripX < width; 
				 stripX += stripWidth) {
			
			
			int segmentWidth = stripWidth;
			
			
			/* edge case */
			if (stripX + stripWidth > width) {
				// The last tile takes the remainder; for example, width 150 gives tiles of 64, 64
				// and 22.
				segmentWidth = width - stripX;
			}
			
			
			totalW += segmentWidth;
			int segmentSize = segmentWidth * stripHeight;
			
			
			/* strip header: compression flag and palette size */
			int w = reader.readUnsignedByte();
			
			
			/* if this flag is set, the strip will be compressed via RLE compression */
			boolean compress = (w & 0x80) != 0;
		
			
			/* this tells us how many unique colors there are in the palette */
			int  paletteSize = (w & 0x7f);
			
			
			if (paletteSize > 0) {
			
				/* images can have upto 127 unique colors */	
				for (int i = 0; i < paletteSize; i++) {
					palette[i] = reader.readPixel(bitsPerPixel);
				}
				
			}
			
			
			/* read the pixel data into the current strip */
			switch (paletteSize) {
			
			case 0:
				if (!compress) {
					// Raw pixels; the array that is returned replaces the scratch strip.
					strip = reader.readPixels(bitsPerPixel, segmentSize);
				}
				else {
					int position = 0;
					do {
						int    c   = reader.readPixel(bitsPerPixel);
						// The run length is 1 plus every count byte read, where 255 means another
						// count byte follows; for example, 255 then 10 gives 266.
						int    repCountByte = reader.readUnsignedByte();
						int    repCount     = 1;				
						while (repCountByte == 255) {
							repCount += 255;
							repCountByte = reader.readUnsignedByte(); 
						}
						repCount += repCountByte;
						
						
						/* clamp a repeat count that runs past the strip
						 * to the end of the strip
						 */
						if (repCount > segmentSize - position) {
							repCount = segmentSize - position;
						}
						
						
						Arrays.fill(strip, position, position + repCount, c);
						position += repCount;
					} while (position < segmentSize);
				}
				break;
			
			case 1:
				// A single colour fills the tile, and no pixel data follows the palette.
				Arrays.fill(strip, 0, segmentSize, palette[0]);
				break;

			
			default:
				if (!compress) {

					int position = 0;
					int bitsPerIndex;
					
					
					/* pack pixel indexes into 1, 2, 4 or 8 bits */
					if (paletteSize > 16) {
						// The index width is the smallest that fits the palette: 2 colours use 1
						// bit, 3 to 4 use 2 bits, 5 to 16 use 4 bits and 17 to 127 use 8 bits.
						bitsPerIndex = 8;
					}
					else if (paletteSize > 4) {
						bitsPerIndex = 4;
					}
					else if (paletteSize > 2) {
						bitsPerIndex = 2;
					}
					else {
						bitsPerIndex = 1;
					}
					
										
					/* bit mask used to select the correct pixel index
					 * from it's packed byte
					 */					
					int mask = 127 & ~(255 << bitsPerIndex); 
					
					
					/* For each row in each strip */
					for (int y = 0; y < stripHeight; ++y) {
						
						// Each row starts on a fresh byte, so unused bits at the end of a row are
						// skipped; for example, 22 pixels at 4 bits use 11 bytes.
						int byteAvail = 0;
						int b         = 0;						
						/* For each column in the row */
						for (int x = 0; x < segmentWidth; ++x) {
							
							
							if (byteAvail == 0) {
								b         = reader.readUnsignedByte();
								byteAvail = 8;
							}
							// Indexes are taken from the high bits down; with 2-bit indexes, the
							// byte 0b10011100 yields 2, 1, 3 and 0.
							int i = (b >> (byteAvail - bitsPerIndex)) & mask;
							strip[position++] = palette[i];
							byteAvail -= bitsPerIndex;
							
						}
						
					}
					
				}
				else {
					
					int position = 0;
					do {
						int repCount     = 1;				
						int b = reader.readUnsignedByte();
						
						
						// A byte above 0x7F holds the palette index in its low 7 bits and is
						// followed by a run count coded as above. For example, 0x83 then 0x04
						// paints palette[3] five times, while a lower byte is a single pixel.
						if (b > 0x7F) {
							b -=  0x80;
							int repCountByte = reader.readUnsignedByte();
							while (repCountByte == 255) {
								repCount += 255;
								repCountByte = reader.readUnsignedByte(); 
							}
							repCount += repCountByte;
						}
												
												
						/* clamp a repeat count that runs past the strip
						 * to the end of the strip
						 */
						if (repCount > segmentSize - position) {
							repCount = segmentSize - position;
						}
						
						
						Arrays.fill(strip, position, position + repCount, palette[b]);
						position += repCount;				
						
						
					} while (position < segmentSize);
					
					
				}
				
				break;
			
				
			}

			
			/* Concat the individual strip onto the final output buffer */
			for (int y = 0; y < stripHeight; ++y) {
				// Row y of the tile, stored segmentWidth wide, goes to column stripX of row y in
				// the band.
				System.arraycopy(strip, segmentWidth * y, outBuf, (y * width) + stripX, segmentWidth);
			}

			
		}

		
		return new PixelBlock(totalW, stripHeight, outBuf);
	}
	

	public static void decodeStream(int x, int y, int width, int height, ThinScreenFormat fmt, boolean compressed, DataInputStream inputStream, BlockListener bl) throws IOException {
		
		final int defaultStripHeight = 64;
		
		
		// The width limit keeps width * 64, the largest band buffer in decodeStrip(), within int
		// range.
		if (width < 0 || height < 0 || width > Integer.MAX_VALUE / defaultStripHeight) {
			throw new IOException("Invalid block dimensions (" + width + "x" + height + ")");
		}
		
		
		FilterInputStream stream = inputStream;
		
		
		// A first byte of 193 is followed by a 4-byte little-endian length and then data for
		// InflaterInputStream. A first byte of 192 is consumed, and any other byte is pushed back
		// with reset().
		if (compressed && inputStream.markSupported()) {
			
			inputStream.mark(1);
			int c = inputStream.read();
			
			
			if (c == 193) {
	
				byte[] array = new byte[4];
				inputStream.readFully(array);
				ByteBuffer buffer = ByteBuffer.wrap(array);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				
				/* values above the limit are rejected */
				if (buffer.getInt() <= 10000000) {
					stream = new InflaterInputStream(inputStream);
				}
				else {
					throw new IOException("Compressed block length above the limit");
				}

			}
			else if (c != 192) {
				inputStream.reset();
			}
			
			
		}
		else if (!inputStream.markSupported()) {
			// Without mark support the data is read as uncompressed, and this warning is logged
			// even when compressed is false.
			Logger.getInstance().logWarning(BlockDecoder.class, "Mark was not supported by input stream, assuming uncompressed. [" + inputStream.getClass().toString() + "]");
		}
		
		
		PixelInputStream reader = new PixelInputStream(stream);

		
		/* decode the image in horizontal bands of up to 64 rows */
		try {
		for (int cy = 0; 
		         cy < height; 
		         cy += defaultStripHeight) {
			
			int stripHeight = defaultStripHeight;
			// The last band takes the remaining rows; for example, height 150 gives bands of 64,
			// 64 and 22.
			if (cy + defaultStripHeight > height) {
				stripHeight = height - cy; 
			}

			PixelBlock pb = decodeStrip(width, stripHeight, fmt, reader);
			if (bl != null) {
				bl.onBlock(x, y + cy, pb.getWidth(), stripHeight, fmt, pb);
			}
			
		}
		} finally {
		// The reader is closed even when decoding throws; a height of 0 decodes nothing and only
		// closes it.
		reader.close();
		}
		
	}
	
	
	BlockDecoder() {}
}
