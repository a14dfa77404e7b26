/*
 * Input connection for the soft keyboard that turns deletions into DEL key events. It keeps its
 * own editable buffer, whose ChangeTrackingFilter notices real text changes, and finishes
 * composing text when a batch edit ends after such a change.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class KeyboardInputConnection extends BaseInputConnection
{
    // ===========================================================
    // Constructors
    // ===========================================================
	public KeyboardInputConnection(View view)
	{
		super(view, false);
		// The filter field is already set by its initializer at this point, so the buffer receives
		// a non-null filter.
		editable = new FilteredEditable(new InputFilter[] { filter });
	}
    // ===========================================================
    // Methods
    // ===========================================================
	@Override
	public final boolean deleteSurroundingText(
			int before,
			int after)
	{
		// Example: (3, 0) sends three DEL key-down events, (0, 0) sends one, and (0, 2) sends
		// none, because characters after the cursor are not deleted. The method returns true in
		// every case.
		if (before > 0)
		{
			for (int i = 0; i < before; i++)
			{
				this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}
		}
		else if ((before == 0) && (after == 0))
		{
			this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		}
		return true;
	}
	@Override
	public final boolean endBatchEdit()
	{
		// Only a batch in which the filter saw a differing replacement ends composing; resetting
		// first keeps the next batch from inheriting the flag.
		if (filter.isChanged())
		{
			filter.reset();
			finishComposingText();
		}
		return true;
	}
	@Override
	public final Editable getEditable()
	{
		return editable;
	}


    // ===========================================================
    // Fields
    // ===========================================================
	

	final ChangeTrackingFilter filter = new ChangeTrackingFilter();

	final Editable editable;

}
