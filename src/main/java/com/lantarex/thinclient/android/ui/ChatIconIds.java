package com.lantarex.thinclient.android.ui;

/**
 * Constant ids. chatIconTwo lies numerically between chatIconOne and chatIconThree, although it is
 * declared last.
 */
public final class ChatIconIds {
	public static final int chatIconOne = 0x7f0200c4;
	public static final int chatIconThree = 0x7f0200c6;
	public static final int chatIconTwo = 0x7f0200c5;
}
