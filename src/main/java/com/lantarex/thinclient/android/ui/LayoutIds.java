/*
 * Copies layout ids from R.layout into static constants for the host checker, chat and
 * shared-screen code. Each constant holds its R value, though not always under the same name, as
 * recipientItemLayout shows.
 */
package com.lantarex.thinclient.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * Layout ids inflated by the host checker, the chat view and the shared screen viewer.
 */
public final class LayoutIds
{
	public static final int conversationLayout = R.layout.conversation_layout;
	public static final int extraKeyboard = R.layout.extra_keyboard;
	public static final int hostCheckerView = R.layout.host_checker_view;
	public static final int recipientItemLayout = R.layout.recipient_item;
	public static final int screen_sharing_full_screen = R.layout.screen_sharing_full_screen;
}
