package com.lantarex.android.ui;

public interface KeyboardListener
{
	/**
	 * Called when the keyboard is brought up or goes away.
	 * 
	 * @param open true when the keyboard is now visible
	 */
	public void onKeyboardVisibilityChanged(boolean open);
}
