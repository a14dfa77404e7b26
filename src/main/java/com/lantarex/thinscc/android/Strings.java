/*
 * Copies string ids from R.string into static constants for the login screen, the session
 * notification and the end-session prompt.
 */
package com.lantarex.thinscc.android;

/**
 * String ids of the login screen, the session notification and the end-session confirmation.
 */
public final class Strings
{
	/**
	 * The upper-case constants only copy R.string ids, just as the camelCase ones do, but under
	 * different names: NOTIFICATION_TEXT holds R.string.notificationText.
	 */
	public static final int NOTIFICATION_TEXT = R.string.notificationText;
	public static final int NOTIFICATION_TITLE = R.string.notificationTitle;
	public static final int END_SESSION_MESSAGE = R.string.endSessionMessage;
	public static final int END_SESSION_NEGATIVE = R.string.endSessionNegative;
	public static final int END_SESSION_POSITIVE = R.string.endSessionPositive;
	public static final int END_SESSION_TITLE = R.string.endSessionTitle;
	public static final int connectionFailed = R.string.connectionFailed;
	public static final int dismiss = R.string.dismiss;
	public static final int errorTitle = R.string.errorTitle;
	public static final int errorTitleSuffix = R.string.errorTitleSuffix;
	public static final int loggingIn = R.string.loggingIn;
	public static final int missingSessionKey = R.string.missingSessionKey;
}
