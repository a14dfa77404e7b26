/*
 * Inflates a panel of extra keys and connects each button to the ScreenSharingManager taken from
 * ScreenSharingManagerRegistry. Tab, the arrows, F1 to F12 and the navigation keys get a
 * KeyClickListener that sends one keysym code per click. Alt, Control and Command get a
 * ModifierClickListener, which edits the heldKeys and lockedKeys sets read from the manager.
 * refreshKeyStates redraws the three modifier buttons from those sets, and setKeyState picks each
 * button's background level.
 */
package com.lantarex.thinclient.android.ui.screen.client.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lantarex.thin.KeySym;
import com.lantarex.thinclient.android.ui.LayoutIds;
import com.lantarex.thinclient.android.ui.ViewIds;
import com.lantarex.thinclient.android.ui.screen.client.ModifierKey;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingManager;
import com.lantarex.thinclient.android.ui.screen.client.ScreenSharingManagerRegistry;

import java.util.EnumSet;

public class ExtraKeyboardView extends RelativeLayout
{
	 // ===========================================================
	 // Constructors
	 // ===========================================================
	public ExtraKeyboardView(
			Context context)
	{
		super(context);
		// Both constructors call initViews, so the panel is built the same way whether it is
		// created in code or from layout XML.
		initViews();
	}

	public ExtraKeyboardView(
			Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void bindKeyCode(
			int id,
			KeySym keysym)
	{
		((Button) this.findViewById(id)).setOnClickListener(new KeyClickListener(this, keysym.getCode()));
	}
	/**
	 * The button is stored at the slot given by the modifier's ordinal, which is where
	 * refreshKeyStates later looks it up.
	 */
	private void bindModifier(
			int id,
			ModifierKey modifier)
	{
		Button view = (Button) this.findViewById(id);
		keyButtons[modifier.ordinal()] = view;
		view.setOnClickListener(new ModifierClickListener(this, modifier));
	}
	/**
	 * Locked takes priority over pressed, so (true, true) gives level 1, (true, false) gives level
	 * 2 and (false, false) gives level 0. The background drawable's level decides how the button
	 * looks.
	 */
	protected static void setKeyState(
			View view,
			boolean pressed,
			boolean locked)
	{
		if(locked)
		{
			view.getBackground().setLevel(1);
		}
		else
		{
			if(pressed)
			{
				view.getBackground().setLevel(2);
			}
			else
			{
				view.getBackground().setLevel(0);
			}
		}
	}
	private void initViews()
	{
		int newLayout = LayoutIds.extraKeyboard;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(newLayout, this, true);
		// The manager must be fetched before the two lines below, which read their modifier sets
		// from it.
		this.keyboardController = ScreenSharingManagerRegistry.getInstance();
		this.heldKeys = keyboardController.getPressedModifiers();
		this.lockedKeys = keyboardController.getHeldModifiers();
		// There is one slot for every ModifierKey value, and any value with no bound button keeps
		// a null slot, which refreshKeyStates skips.
		keyButtons = new Button[ModifierKey.values().length];
		bindModifier(ViewIds.altKey, ModifierKey.KEY_ALT);
		bindModifier(ViewIds.controlKey, ModifierKey.KEY_CONTROL);
		bindModifier(ViewIds.commandKey, ModifierKey.KEY_COMMAND);
		bindKeyCode(ViewIds.tabKey, KeySym.XK_Tab);
		bindKeyCode(ViewIds.leftKey, KeySym.XK_Left);
		bindKeyCode(ViewIds.rightKey, KeySym.XK_Right);
		bindKeyCode(ViewIds.upKey, KeySym.XK_Up);
		bindKeyCode(ViewIds.downKey, KeySym.XK_Down);
		bindKeyCode(ViewIds.f1Key, KeySym.XK_F1);
		bindKeyCode(ViewIds.f2Key, KeySym.XK_F2);
		bindKeyCode(ViewIds.f3Key, KeySym.XK_F3);
		bindKeyCode(ViewIds.f4Key, KeySym.XK_F4);
		bindKeyCode(ViewIds.f5Key, KeySym.XK_F5);
		bindKeyCode(ViewIds.f6Key, KeySym.XK_F6);
		bindKeyCode(ViewIds.f7Key, KeySym.XK_F7);
		bindKeyCode(ViewIds.f8Key, KeySym.XK_F8);
		bindKeyCode(ViewIds.f9Key, KeySym.XK_F9);
		bindKeyCode(ViewIds.f10Key, KeySym.XK_F10);
		bindKeyCode(ViewIds.f11Key, KeySym.XK_F11);
		bindKeyCode(ViewIds.f12Key, KeySym.XK_F12);
		bindKeyCode(ViewIds.escapeKey, KeySym.XK_Escape);
		bindKeyCode(ViewIds.insertKey, KeySym.XK_Insert);
		bindKeyCode(ViewIds.deleteKey, KeySym.XK_Delete);
		bindKeyCode(ViewIds.homeKey, KeySym.XK_Home);
		bindKeyCode(ViewIds.endKey, KeySym.XK_End);
		bindKeyCode(ViewIds.pageUpKey, KeySym.XK_Page_Up);
		bindKeyCode(ViewIds.pageDownKey, KeySym.XK_Page_Down);
	}
	public final void refreshKeyStates()
	{
		// Returns early if the array does not exist yet, for example when this is called before
		// initViews has run.
		if(keyButtons == null)
		{
			return;
		}
		for (ModifierKey key : ModifierKey.values())
		{
			Button keyButton = keyButtons[key.ordinal()];
			if(keyButton == null)
			{
				continue;
			}
			// Example: if KEY_CONTROL is only in heldKeys, its button gets level 2; once it is
			// also in lockedKeys, it gets level 1.
			setKeyState(keyButton, heldKeys.contains(key), lockedKeys.contains(key));
		}
	}



	// ===========================================================
	// Fields
	// ===========================================================
	ScreenSharingManager keyboardController;

	/**
	 * Modifiers whose key-down has been sent but which are not locked; ModifierClickListener adds
	 * to and removes from this set directly.
	 */
	EnumSet<ModifierKey> heldKeys = null;

	/**
	 * Modifiers locked by a second click; their key-up is sent only on the third click.
	 */
	EnumSet<ModifierKey> lockedKeys = null;

	/**
	 * Indexed by ModifierKey ordinal; it stays null until initViews runs.
	 */
	Button[] keyButtons = null;
}
