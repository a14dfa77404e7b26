/*
 * Holds one decoded band as its width, its height and its pixel array, stored as passed.
 * BlockDecoder lays the rows out width apart.
 */
package com.lantarex.thin.codec;

public final class PixelBlock {
	
	private int width  = 0;
	private int height = 0;
	private int pixels[] = new int[0];
	
	
	
	public PixelBlock(int width, int height, int p[]) {
		this.width  = width;
		this.height = height;
		pixels = p;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int[] getPixels() {
		return pixels;
	}
	
}
