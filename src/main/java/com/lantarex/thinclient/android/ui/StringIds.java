package com.lantarex.thinclient.android.ui;

/**
 * allRecipientsLabel names the synthetic first recipient, and countdownFormat follows a member's
 * name in the countdown text.
 */
public final class StringIds {
	public static final int allRecipientsLabel = 0x7f0c0039;
	public static final int countdownFormat = 0x7f0c0038;
	public static final int secondaryLabel = 0x7f0c003a;
}
