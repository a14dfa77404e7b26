/*
 * Subscribed to the retention store. Each time it fires, it empties the transcript and tells the
 * chat state to drop its retained messages.
 */
package com.lantarex.thinclient.android.ui.chat;

import com.lantarex.utility.events.NoArgHandler;

final class ConversationResetListener extends NoArgHandler {
	final ChatConversationView view;

	ConversationResetListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void invoke() {
		view.transcript.clear();
		view.session.getChatState().clearRetained();
	}
}
