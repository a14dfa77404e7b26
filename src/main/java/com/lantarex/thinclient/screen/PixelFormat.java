/*
 * Maps a requested screen format onto its compressed variant, together with the bit and byte
 * widths the encoder needs. The plain and z forms of a format give the same result.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.thin.ThinScreenFormat;

final class PixelFormat {
	ThinScreenFormat format;
	int bitsPerPixel;
	int bytesPerPixel;
	
	PixelFormat(ThinScreenFormat screenFormat) {
		switch (screenFormat)
		{
		case thinScreenFormat24z:
		case thinScreenFormat24:
			this.format = ThinScreenFormat.thinScreenFormat24z;
			this.bitsPerPixel = 24;
			this.bytesPerPixel = 3;
			break;
		case thinScreenFormat16:
		case thinScreenFormat16z:
			this.format = ThinScreenFormat.thinScreenFormat16z;
			this.bitsPerPixel = 16;
			this.bytesPerPixel = 2;
			break;
		case thinScreenFormat2:
		case thinScreenFormat2z:
			this.format = ThinScreenFormat.thinScreenFormat2z;
			// Two bits per pixel still take one whole byte in the raw buffer.
			this.bitsPerPixel = 2;
			this.bytesPerPixel = 1;
			break;
		case thinScreenFormat8:
		case thinScreenFormat8z:
		// Any unlisted format falls back to the 8-bit compressed format.
		default:
			this.format = ThinScreenFormat.thinScreenFormat8z;
			this.bitsPerPixel = 8;
			this.bytesPerPixel = 1;
			break;
		}
	}
}
