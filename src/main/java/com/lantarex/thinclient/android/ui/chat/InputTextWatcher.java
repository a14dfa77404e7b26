/*
 * Reacts to each edit of the input field. It refreshes the controls and tells the chat handler
 * that the local user is typing.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantarex.thinclient.chat.ChatMember;

import java.io.IOException;
import java.util.ArrayList;

final class InputTextWatcher implements TextWatcher {
	final ChatConversationView view;

	InputTextWatcher(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start,
			int before, int count) {
		// This runs before the early return, so emptying the field still updates Send.
		view.updateControls();

		ChatMember recipient = (ChatMember) view.recipientSpinner
				.getSelectedItem();
		// Empty text, or no selected recipient, sends no typing notice.
		if (sequence.length() == 0 || recipient == null) {
			return;
		}
		try {
			// The entry whose displayName is "all" sends the notice to everyone. Any other member
			// gets a notice addressed only to its own id.
			if ("all".equals(recipient.displayName)) {
				view.sender.chatWeAreTyping(view.session.getLocalId()
						.getData());
			} else {
				ArrayList<byte[]> members = new ArrayList<byte[]>();
				members.add(recipient.getData().getData());
				view.sender.chatWeAreTypingToMembers(members, view.session
						.getLocalId().getData());
			}
		} catch (IOException e) {
		}
	}
}
