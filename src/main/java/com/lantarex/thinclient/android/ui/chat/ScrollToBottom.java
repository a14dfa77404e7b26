/*
 * A Runnable that scrolls the conversation's scroll view to its bottom when run.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.view.View;

final class ScrollToBottom implements Runnable {
	final ChatConversationView view;

	ScrollToBottom(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
