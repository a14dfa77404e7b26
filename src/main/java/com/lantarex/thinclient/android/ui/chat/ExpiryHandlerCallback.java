/*
 * Hides the countdown when a delayed expiry message arrives, but only if no later countdown has
 * replaced it.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ExpiryHandlerCallback implements Handler.Callback {
	final ChatConversationView view;

	ExpiryHandlerCallback(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final boolean handleMessage(Message message) {
		Long expiry = (Long) message.obj;
		// Example: timers end at 6000 and 8000. The 6000 message finds expiry at 8000 and is
		// ignored.
		if (view.expiry.equals(expiry)) {
			view.countdownView.setVisibility(View.GONE);
		}
		return true;
	}
}
