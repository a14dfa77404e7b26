package com.lantarex.thinclient.android.ui.chat;

import android.view.View;

import com.lantarex.thinclient.chat.ChatMember;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Sends the input to everyone or to the selected member.
 */
final class SendClickListener implements View.OnClickListener {
	final ChatConversationView view;

	SendClickListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		String output = view.inputField.getText().toString();
		if (view.session != null) {
			ChatMember recipient = (ChatMember) view.recipientSpinner
					.getSelectedItem();
			try {
				// A displayName of "all" means broadcast; any other entry goes to that member's id
				// alone.
				if ("all".equals(recipient.displayName)) {
					view.sender.chat(output, Boolean.valueOf(false), view.session
							.getLocalId().getData());
				} else {
					ArrayList<byte[]> members = new ArrayList<byte[]>();
					members.add(recipient.getData().getData());
					view.sender.chatToMembers(output, Boolean.valueOf(false),
							members, view.session.getLocalId().getData());
				}
			} catch (IOException e) {
				// The text stays in the field, so the message is not lost.
				return;
			}
		}
		// This runs even without a session, but not after a failed send. Clearing fires
		// onTextChanged with empty text, which refreshes Send and sends no typing notice.
		view.inputField.setText("");
	}
}
