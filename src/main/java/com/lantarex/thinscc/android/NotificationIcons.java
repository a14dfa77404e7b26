/*
 * Holds the drawable id that SessionStartListener uses as the ongoing notification's small icon.
 */
package com.lantarex.thinscc.android;

//icon of the ongoing session notification
public final class NotificationIcons 
{
	public static final int smallIconId = R.drawable.icon_small;
}
