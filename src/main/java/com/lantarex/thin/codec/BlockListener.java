/*
 * Receives each decoded band with its screen position, size and pixel format.
 */
package com.lantarex.thin.codec;

import com.lantarex.thin.ThinScreenFormat;

public interface BlockListener {
	
	public void onBlock(int x, int y, int width, int height, ThinScreenFormat fmt, PixelBlock pb);
	
}
