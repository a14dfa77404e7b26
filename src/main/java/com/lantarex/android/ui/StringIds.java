/*
 * Copies string resource ids from R.string into static constants, one for each text of the browser
 * menu and the gallery loading dialog; each holds the matching R value.
 */
package com.lantarex.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * String ids of the browser menu and the gallery loading dialog.
 */
public final class StringIds
{
	public static final int back = R.string.back;
	public static final int forward = R.string.forward;
	public static final int loadingMessage = R.string.loadingMessage;
	public static final int loadingTitle = R.string.loadingTitle;
	public static final int menuTitle = R.string.menuTitle;
	public static final int reload = R.string.reload;
	public static final int stop = R.string.stop;
}
