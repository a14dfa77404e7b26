/*
 * A spinner adapter that lists a placeholder entry for all recipients, followed by the members of
 * a chat member list.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lantarex.thinclient.android.ui.StringIds;
import com.lantarex.thinclient.chat.ChatMember;
import com.lantarex.thinclient.chat.ChatMemberList;
import com.lantarex.utility.misc.ByteArrayWrapper;

final class RecipientAdapter extends ArrayAdapter {
	final ChatConversationView owner;
	ChatMemberList conversation = null;

	public RecipientAdapter(ChatConversationView view, Context context,
			int resource, ChatMemberList chatMemberList) {
		super(context, resource);
		owner = view;
		conversation = chatMemberList;
		refresh();
	}

	@SuppressWarnings("unchecked")
	public final void refresh() {
		// Clearing first means refresh can run again after member changes without keeping entries
		// from the earlier fill.
		clear();
		// The placeholder has an empty id and is always at index 0. SelectionListener can match it
		// by that id like any other entry.
		add(new ChatMember(new ByteArrayWrapper(new byte[0]), getContext()
				.getResources().getString(StringIds.allRecipientsLabel), "all"));
		for (Object member : conversation.getAll()) {
			add(member);
		}
		// A count of 1 means there are no members besides the placeholder, so the expand and
		// collapse buttons are hidden. This reads the owner's buttons, so its views must already
		// be looked up.
		if (getCount() <= 1) {
			owner.expandButton.setVisibility(View.GONE);
			owner.collapseButton.setVisibility(View.GONE);
		} else {
			owner.expandButton.setVisibility(View.VISIBLE);
			owner.collapseButton.setVisibility(View.VISIBLE);
		}
	}
}
