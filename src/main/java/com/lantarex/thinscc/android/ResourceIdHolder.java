/*
 * Holds the single id under which SessionStartListener posts, and ThinSccApplication cancels, the
 * ongoing session notification.
 */
package com.lantarex.thinscc.android;

//id of the ongoing session notification
public final class ResourceIdHolder 
{
	public final static int notificationId = 354685;
}
