/*
 * Watches edits to a text buffer without altering them, and raises a flag when an edit replaces a
 * range with different text. The flag stays raised until reset is called.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.text.InputFilter;
import android.text.Spanned;

public final class ChangeTrackingFilter implements InputFilter
{
    // ===========================================================
    // Accessors
    // ===========================================================
	public final boolean isChanged()
	{
		return changed;
	}
    // ===========================================================
    // Methods
    // ===========================================================
	public final void reset()
	{
		changed = false;
	}
	@Override
	public final CharSequence filter(
			CharSequence source,
			int start,
			int end,
			Spanned dest,
			int dstart,
			int dend)
	{
		// Example: replacing "ab" with "ab" leaves the flag as it was, while typing "x" into an
		// empty range (lengths 1 and 0) or turning "a" into "b" sets it.
		if((end-start)!=(dend-dstart) || !dest.subSequence(dstart,dend).toString().equals(
				source.subSequence(start,end).toString()))
		{
			changed = true;
		}
		// Returning the source untouched means the edit is accepted as typed.
		return source;
	}


    // ===========================================================
    // Fields
    // ===========================================================
	boolean changed = false;
}
