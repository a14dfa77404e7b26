/*
 * Handles the link-disable event by emptying the transcript and telling the chat state to drop its
 * retained messages. Both event arguments are ignored.
 */
package com.lantarex.thinclient.android.ui.chat;

import com.lantarex.utility.events.TwoArgHandler;

final class ClearConversationListener extends TwoArgHandler {
	final ChatConversationView view;

	ClearConversationListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void invoke(Object link, Object closed) {
		view.transcript.clear();
		view.session.getChatState().clearRetained();
	}
}
