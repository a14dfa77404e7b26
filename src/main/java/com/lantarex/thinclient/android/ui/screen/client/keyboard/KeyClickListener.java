/*
 * Sends one fixed keysym code to the keyboard view's ScreenSharingManager each time its button is
 * clicked.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.view.View;

public final class KeyClickListener implements View.OnClickListener
{
    // ===========================================================
    // Constructors
    // ===========================================================
	public KeyClickListener(ExtraKeyboardView keyboard , int keyCode)
	{
		this.keyboard = keyboard;
        this.keyCode = keyCode;
	}
    // ===========================================================
    // Methods
    // ===========================================================

	@Override
	public final void onClick(View view)
	{
        // The manager is read from the view when the click happens, not when the listener is
        // created, so it reflects whatever the view holds at that moment.
        keyboard.keyboardController.sendKey(this.keyCode);
	}

    // ===========================================================
    // Fields
    // ===========================================================
	final ExtraKeyboardView keyboard;
	int keyCode;
}
