/*
 * The collapse button handler. It shows the collapsed panel and records expanded as false, which
 * later updateControls calls then keep.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
	final ChatConversationView view;

	CollapseClickListener(ChatConversationView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.expandedPanel.setVisibility(View.GONE);
		view.collapsedPanel.setVisibility(View.VISIBLE);
		view.expanded = false;
	}
}
