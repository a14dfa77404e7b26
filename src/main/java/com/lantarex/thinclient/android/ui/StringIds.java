/*
 * Maps three generated string resource ids to named int constants, so UI code can refer to them
 * without using R directly.
 */
package com.lantarex.thinclient.android.ui;

import com.lantarex.thinscc.android.R;

public final class StringIds {
	public static final int allRecipientsLabel = R.string.allRecipientsLabel;
	public static final int countdownFormat = R.string.countdownFormat;
	public static final int portRangeError = R.string.portRangeError;
}
