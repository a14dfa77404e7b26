/*
 * Copies the view ids of the login, main and camera layouts from R.id into static constants.
 */
package com.lantarex.thinscc.android;

/**
 * View ids of the login, main and camera screens.
 */
public final class ViewIds
{
	public static final int codeInput = R.id.codeInput;
	public static final int frameView = R.id.frameView;
	public static final int hostChecker = R.id.hostChecker;
	public static final int loginButton = R.id.loginButton;
	public static final int pager = R.id.pager;
	public static final int previewSurface = R.id.previewSurface;
	/**
	 * The constant is named statusText but holds R.id.loginStatusText, so the resource must be
	 * looked up under the longer name.
	 */
	public static final int statusText = R.id.loginStatusText;
	public static final int switchCameraButton = R.id.switchCameraButton;
	public static final int tabIndicator = R.id.tabIndicator;
}
