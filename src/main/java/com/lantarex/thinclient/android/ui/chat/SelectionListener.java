/*
 * Rebuilds the recipient list after a member is added or removed, and keeps the same recipient
 * selected.
 */
package com.lantarex.thinclient.android.ui.chat;

import com.lantarex.thinclient.chat.ChatMember;
import com.lantarex.utility.events.OneArgHandler;

final class SelectionListener extends OneArgHandler {
	final ChatConversationView view;

	SelectionListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void invoke(Object object) {
		// Read before refresh, because refresh clears and refills the adapter.
		ChatMember selectedMember = (ChatMember) view.recipientSpinner
				.getSelectedItem();
		view.adapter.refresh();
		for (int i = 0; i < view.adapter.getCount(); i++) {
			ChatMember member = (ChatMember) view.adapter.getItem(i);
			// Entries are matched by member id. If the member is gone, no entry matches and the
			// selection is left to the spinner.
			if (member.getData().equals(selectedMember.getData())) {
				view.recipientSpinner.setSelection(i);
				break;
			}
		}
		view.updateControls();
	}
}
