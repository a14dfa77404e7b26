package com.lantarex.android.ui.gallery;

/**
 * Interface for listener classes that want to receive
 * visibility state changes from the GalleryFragment.
 */
public interface VisibilityListener
{
	// Notifies that the visibility state of
	// the gallery has changed since last event.
	// To check state, use gallery.previewing.
	public void onStateChanged();
}
