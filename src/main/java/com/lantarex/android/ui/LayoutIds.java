/*
 * Layout resource ids as constants, so UI and dialog classes name these layouts without the app's
 * R class.
 */
package com.lantarex.android.ui;

import com.lantarex.thinscc.android.R;

public final class LayoutIds
{
	public final static int layoutDialog = R.layout.layout_dialog;
    public final static int layoutTab = R.layout.layout_tab;
    public final static int layoutPage = R.layout.layout_page;
    public final static int layoutProgress = R.layout.layout_progress;
}
