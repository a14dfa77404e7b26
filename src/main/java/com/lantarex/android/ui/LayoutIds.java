package com.lantarex.android.ui;

/**
 * Layout resource ids passed to inflate. Each must match an actual layout resource.
 */
public final class LayoutIds
{
	public final static int layoutDialog = 2130903067;
    public final static int layoutTab = 2130903069;
    public final static int layoutPage = 2130903070;
    public final static int layoutProgress = 2130903079;
}
