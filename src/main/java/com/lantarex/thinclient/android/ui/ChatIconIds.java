package com.lantarex.thinclient.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * Status icon ids of the host checker.
 */
public final class ChatIconIds {
	public static final int statusOkIcon = R.drawable.status_ok;
	public static final int statusErrorIcon = R.drawable.status_error;
	public static final int statusCheckedIcon = R.drawable.status_checked;
}
