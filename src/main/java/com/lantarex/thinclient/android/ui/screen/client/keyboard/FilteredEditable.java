/*
 * A text buffer that keeps a fixed set of internal input filters behind whatever filters callers
 * set. setFilters always appends the internal filters after the caller's own, and getFilters
 * reports only the caller's, so reading the filters and setting them again never drops or
 * duplicates the internal ones.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

public final class FilteredEditable extends SpannableStringBuilder
{
	// ===========================================================
	// Constructors
	// ===========================================================
	public FilteredEditable()
	{
		this(null);
	}
	public FilteredEditable(InputFilter[] filters)
	{
		// This must be assigned before setFilters runs, because setFilters reads it to build the
		// combined array.
		internalFilters = nonNull(filters);
		// Passing null installs the internal filters on their own.
		this.setFilters(null);
	}
	// ===========================================================
	// Methods
	// ===========================================================
	private static InputFilter[] nonNull(InputFilter[] filters)
	{
		return filters==null ? new InputFilter[0] : filters;
	}
	@Override
	public final InputFilter[] getFilters()
	{
		// The internal filters are left out here on purpose, so that a caller's get-then-set round
		// trip keeps them in place exactly once.
		return userFilters;
	}
	@Override
	public final void setFilters(InputFilter[] filters)
	{
		userFilters = nonNull(filters);
		// Example: with two user filters and one internal filter, the combined array holds 3
		// entries, the user filters first and the internal one last, so it sees text after the
		// user filters have run.
		InputFilter[] combinedFilters = new InputFilter[userFilters.length + internalFilters.length];
		System.arraycopy(userFilters, 0, combinedFilters, 0, userFilters.length);
		System.arraycopy(internalFilters, 0, combinedFilters, userFilters.length, internalFilters.length);
		super.setFilters(combinedFilters);
	}

	// ===========================================================
	// Fields
	// ===========================================================
	InputFilter[] userFilters = null;
	InputFilter[] internalFilters = null;
}
