/*
 * Copies the string ids of the session screens from R.string into static constants, each holding
 * the matching R value.
 */
package com.lantarex.thinscc.android;

/**
 * String ids of the session screens.
 */
public final class StringIds
{
	public static final int appTitle = R.string.appTitle;
	public static final int browserTabTitle = R.string.browserTabTitle;
	public static final int busyMessage = R.string.busyMessage;
	public static final int chatTabTitle = R.string.chatTabTitle;
	public static final int galleryTabTitle = R.string.galleryTabTitle;
	public static final int messageDialogButton = R.string.messageDialogButton;
	public static final int noBrowserMessage = R.string.noBrowserMessage;
}
