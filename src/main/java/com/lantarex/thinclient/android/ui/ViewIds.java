/*
 * Copies view ids from R.id into static constants for the host checker, chat and screen sharing
 * layouts, so their code finds its widgets through one class. Each constant holds the R.id of the
 * same name, the snake_case ones included, and the class contains no other logic.
 */
package com.lantarex.thinclient.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * View ids looked up by the host checker, the chat view and the shared screen viewer.
 */
public final class ViewIds
{
	/**
	 * The constants are sorted by plain string comparison, so capitals sort before lower case, as
	 * in collapseButton before collapsedPanel. New ids go in at their sorted place.
	 */
	public static final int altKey = R.id.altKey;
	public static final int checkButton = R.id.checkButton;
	public static final int collapseButton = R.id.collapseButton;
	public static final int collapsedPanel = R.id.collapsedPanel;
	public static final int commandKey = R.id.commandKey;
	public static final int controlKey = R.id.controlKey;
	public static final int countdownView = R.id.countdownView;
	public static final int deleteKey = R.id.deleteKey;
	public static final int downKey = R.id.downKey;
	public static final int endKey = R.id.endKey;
	public static final int escapeKey = R.id.escapeKey;
	public static final int expandButton = R.id.expandButton;
	public static final int expandedPanel = R.id.expandedPanel;
	/**
	 * extra_keyboard, fullscreen_button and the screen_sharing ids keep the snake_case of their
	 * resource names instead of the camelCase used elsewhere.
	 */
	public static final int extra_keyboard = R.id.extra_keyboard;
	/**
	 * String order puts f10Key to f12Key ahead of f1Key, which is why the function keys are not in
	 * numeric order.
	 */
	public static final int f10Key = R.id.f10Key;
	public static final int f11Key = R.id.f11Key;
	public static final int f12Key = R.id.f12Key;
	public static final int f1Key = R.id.f1Key;
	public static final int f2Key = R.id.f2Key;
	public static final int f3Key = R.id.f3Key;
	public static final int f4Key = R.id.f4Key;
	public static final int f5Key = R.id.f5Key;
	public static final int f6Key = R.id.f6Key;
	public static final int f7Key = R.id.f7Key;
	public static final int f8Key = R.id.f8Key;
	public static final int f9Key = R.id.f9Key;
	public static final int fullscreen_button = R.id.fullscreen_button;
	public static final int homeKey = R.id.homeKey;
	public static final int hostInput = R.id.hostInput;
	public static final int inputField = R.id.inputField;
	public static final int insertKey = R.id.insertKey;
	public static final int leftKey = R.id.leftKey;
	public static final int messageView = R.id.messageView;
	public static final int pageDownKey = R.id.pageDownKey;
	public static final int pageUpKey = R.id.pageUpKey;
	public static final int progressBar = R.id.progressBar;
	public static final int recipientSpinner = R.id.recipientSpinner;
	public static final int rightKey = R.id.rightKey;
	public static final int screen_sharing_panel = R.id.screen_sharing_panel;
	public static final int screen_sharing_root = R.id.screen_sharing_root;
	public static final int scrollView = R.id.scrollView;
	public static final int sendButton = R.id.sendButton;
	public static final int statusIcon = R.id.statusIcon;
	public static final int statusText = R.id.statusText;
	public static final int tabKey = R.id.tabKey;
	public static final int upKey = R.id.upKey;
}
