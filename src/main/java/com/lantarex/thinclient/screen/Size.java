/*
 * Immutable width and height of a captured screen buffer.
 */
package com.lantarex.thinclient.screen;

public final class Size {
	final int width;
	final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
