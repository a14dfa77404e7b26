/*
 * Turns an Enter key press in the input field into a click on Send.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	final ChatConversationView view;

	EnterKeyListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean out = false;
		// Only ACTION_DOWN counts, so one key press sends once. The event is consumed only when
		// Send is enabled; otherwise Enter passes on to the field.
		if (v.equals(view.inputField) && view.sendButton.isEnabled()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			view.sendButton.performClick();
			out = true;
		}
		return out;
	}
}
