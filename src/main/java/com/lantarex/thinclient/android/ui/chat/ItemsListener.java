/*
 * Receives a batch of chat messages, appends each formatted message to the transcript, and shows
 * the whole transcript.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.text.SpannableString;

import com.lantarex.thinclient.chat.ChatMessage;
import com.lantarex.utility.events.TwoArgHandler;

import java.util.List;

final class ItemsListener extends TwoArgHandler {
	final ChatConversationView view;

	ItemsListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void invoke(Object object, Object message) {
		@SuppressWarnings("unchecked")
		List<ChatMessage> items = (List<ChatMessage>) object;
		for (ChatMessage chatMessage : items) {
			SpannableString formattedMessage = view.formatMessage(chatMessage);
			view.transcript.append(formattedMessage);
		}
		// The full text is set on every batch, not just the new part.
		view.messageView.setText(view.transcript.subSequence(0,
				view.transcript.length()));
		// Posted rather than run directly, so the scroll happens after the current event, once the
		// new text is in place.
		view.post(new ScrollToBottom(view));
	}
}
