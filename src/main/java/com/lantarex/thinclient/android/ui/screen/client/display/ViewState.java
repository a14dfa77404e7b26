/*
 * Holds a display scale and passes accepts checks straight to the DelegatingFilter given at
 * construction.
 */
package com.lantarex.thinclient.android.ui.screen.client.display;

import com.lantarex.utility.filter.DelegatingFilter;

public class ViewState {
    public static final String TAG = ViewState.class.getSimpleName();

    /**
     * The scale starts at 0, where the panel draws no zoom bitmap.
     */
    public ViewState(DelegatingFilter delegate) {
        this.delegate = delegate;
    }

    public final float getScale() {
        return scale;
    }
    public final boolean accepts(Object obj) {
        // The answer comes entirely from the delegate; this class adds no filtering of its own.
        return delegate.accepts(obj);
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private float scale;

    /**
     * Set once by the constructor and used by every accepts call.
     */
    private DelegatingFilter delegate;
}
