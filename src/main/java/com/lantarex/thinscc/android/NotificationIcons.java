package com.lantarex.thinscc.android;

//ICONS!
public final class NotificationIcons 
{
	public static final int smallIconId = R.drawable.icon_small;
}
