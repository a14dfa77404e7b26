package com.lantarex.thinclient.screen;

/**
 * An abstract screen buffer that uses copyPixels to read data.
 */
public abstract class ScreenBuffer {
	public abstract void release();
	/**
	 * Copies width by height pixels into dest, scan ints per row; the scraper passes scan equal to
	 * width.
	 */
	public abstract void copyPixels(int[] dest, int scan, int width, int height);
	public abstract int getWidth();
	public abstract int getHeight();
}
