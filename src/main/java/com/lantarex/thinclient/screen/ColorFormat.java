/*
 * Lists the pixel layouts a captured frame can report.
 */
package com.lantarex.thinclient.screen;

public enum ColorFormat {
	ALPHA_8,
	ARGB_4444,
	ARGB_8888,
	RGB_565
};
