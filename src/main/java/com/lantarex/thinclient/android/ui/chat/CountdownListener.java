/*
 * Handles a typing event. It shows the member's name with the countdown text and schedules a
 * delayed message that hides that text after the given number of seconds.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.os.Message;
import android.view.View;

import com.lantarex.thinclient.android.ui.StringIds;
import com.lantarex.thinclient.chat.ChatMember;
import com.lantarex.utility.events.TwoArgHandler;

final class CountdownListener extends TwoArgHandler {
	final ChatConversationView view;

	CountdownListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void invoke(Object memberObject, Object seconds) {
		ChatMember member = (ChatMember) memberObject;
		// Seconds arrive as an Integer, so 5 becomes 5000 ms. The same end time goes into the
		// message and into expiry, so only the newest timer hides the view.
		long duration = ((Integer) seconds).longValue() * 1000L;
		Long time = System.currentTimeMillis() + duration;
		Message message = Message.obtain();
		message.obj = time;
		view.expiry = time;
		view.handler.sendMessageDelayed(message, duration);
		view.countdownView.setText(member.getName()
				+ " "
				+ view.getContext().getResources()
						.getString(StringIds.countdownFormat));
		view.countdownView.setVisibility(View.VISIBLE);
	}
}
