/*
 * Connects a row click in a list from DialogBuilder.setItems to the listener passed there, with
 * the row position as the index. The dialog is then dismissed.
 */
package com.lantarex.android.ui.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	final DialogBuilder builder;
	final AlertDialog dialog;

	DialogItemClickListener(DialogBuilder builder, AlertDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long packedPosition)
	{
		builder.itemClickListener.onClick(this.dialog, position);
		// Dismisses after the listener returns, so the listener still sees the open dialog.
		this.dialog.dismiss();
	}
}
