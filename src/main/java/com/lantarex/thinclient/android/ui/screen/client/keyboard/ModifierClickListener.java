/*
 * Moves a modifier key through three states on successive clicks: off, held and locked. It changes
 * the keyboard view's heldKeys and lockedKeys sets in place and redraws the clicked button.
 * Key-down and key-up events go to the manager only when entering held and when leaving locked.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.view.View;

import com.lantarex.thinclient.android.ui.screen.client.ModifierKey;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingManager;

public final class ModifierClickListener implements View.OnClickListener
{
	// ===========================================================
	// Constructors
	// ===========================================================
	public ModifierClickListener(ExtraKeyboardView keyboard , ModifierKey modifier)
	{
		this.keyboard = keyboard;
        this.modifier = modifier;
	}
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public final void onClick(View view)
	{
		// Example: the first click adds the modifier to heldKeys and sends key-down; the second
		// moves it to lockedKeys and sends nothing; the third removes it and sends key-up. The set
		// removals double as the checks for which state the key is in.
		if (this.keyboard.lockedKeys.remove(this.modifier))
		{
			ExtraKeyboardView.setKeyState(view, false, false);
			keyboard.keyboardController.sendKeyUp(ScreenSharingManager.modifierToKeysym(modifier).getCode());
		}
		else if (this.keyboard.heldKeys.remove(this.modifier))
		{
			// No new key-down is sent here, because the one sent when the key became held still
			// stands.
			this.keyboard.lockedKeys.add(this.modifier);
			ExtraKeyboardView.setKeyState(view, true, true);
		}
		else
		{
			this.keyboard.heldKeys.add(this.modifier);
			ExtraKeyboardView.setKeyState(view, true, false);
			keyboard.keyboardController.sendKeyDown(ScreenSharingManager.modifierToKeysym(modifier).getCode());
		}
	}

	// ===========================================================
	// Fields
	// ===========================================================
	final ExtraKeyboardView keyboard;
	ModifierKey modifier;
}
