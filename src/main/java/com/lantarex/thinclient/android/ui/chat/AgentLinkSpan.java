/*
 * Makes a stretch of chat text clickable. A click asks the application's chat handler to activate
 * the link, passing the link's id and the local id of the owning view's session.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.chat.ChatLink;

import java.io.IOException;

final class AgentLinkSpan extends ClickableSpan {
	final ChatConversationView owner;
	ChatLink link;

	public AgentLinkSpan(ChatConversationView viewModel, ChatLink chatLink) {
		owner = viewModel;
		link = chatLink;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The owner's session is read when the click happens, so a span built for an earlier
			// session uses whatever session the view holds now.
			ThinClientApplication
					.getSession()
					.getChatHandler()
					.chatActivateLink(link.getLinkId().getData(),
							owner.session.getLocalId().getData());
		} catch (IOException e) {
		}
		if (owner.listener != null) {
			ChatListener callback = owner.listener;
			ChatLink chatLink = link;
		}
	}
}
