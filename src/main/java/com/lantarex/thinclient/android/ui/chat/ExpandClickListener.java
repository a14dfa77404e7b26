/*
 * The expand button handler. It shows the expanded panel, records expanded as true and hides the
 * soft keyboard.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ExpandClickListener implements View.OnClickListener {
	final ChatConversationView view;

	ExpandClickListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.collapsedPanel.setVisibility(View.GONE);
		// The panel is shown even when the list holds only the placeholder. The next
		// updateControls call hides it in that case.
		view.expandedPanel.setVisibility(View.VISIBLE);
		view.expanded = true;
		((InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				view.expandedPanel.getWindowToken(), 0);
	}
}
