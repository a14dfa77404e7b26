package com.lantarex.thinclient.android.capture;

import android.app.Instrumentation;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lantarex.thin.KeySym;
import com.lantarex.thin.ThinButton;
import com.lantarex.thinclient.screen.ScreenSessionHandler;
import com.lantarex.utility.misc.Logger;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

public final class InputInjector extends ScreenSessionHandler
{
	// X keysyms mapped to Android key codes
	public final static Map keyCodeMap;
	static {
		// Keys found here become single down or up key events. All other keys go through the
		// virtual keyboard character map.
		Map map = new TreeMap();
		map.put(KeySym.XK_F2.getCode(), KeyEvent.KEYCODE_HOME);
		map.put(KeySym.XK_Escape.getCode(), KeyEvent.KEYCODE_BACK);
		map.put(KeySym.XK_F4.getCode(), KeyEvent.KEYCODE_BACK);
		map.put(KeySym.XK_F1.getCode(), KeyEvent.KEYCODE_CALL);
		map.put(KeySym.XK_F5.getCode(), KeyEvent.KEYCODE_POWER);
		map.put(KeySym.XK_Up.getCode(), KeyEvent.KEYCODE_DPAD_UP);
		map.put(KeySym.XK_Down.getCode(), KeyEvent.KEYCODE_DPAD_DOWN);
		map.put(KeySym.XK_Left.getCode(), KeyEvent.KEYCODE_DPAD_LEFT);
		map.put(KeySym.XK_Right.getCode(), KeyEvent.KEYCODE_DPAD_RIGHT);
		map.put(KeySym.XK_F3.getCode(), KeyEvent.KEYCODE_DPAD_CENTER);
		map.put(KeySym.XK_F6.getCode(), KeyEvent.KEYCODE_VOLUME_UP);
		map.put(KeySym.XK_F7.getCode(), KeyEvent.KEYCODE_VOLUME_DOWN);
		map.put(KeySym.XK_Tab.getCode(), KeyEvent.KEYCODE_TAB);
		map.put(KeySym.XK_Return.getCode(), KeyEvent.KEYCODE_ENTER);
		map.put(65421, KeyEvent.KEYCODE_ENTER); // KP_Enter
		map.put(KeySym.XK_BackSpace.getCode(), KeyEvent.KEYCODE_DEL);
		map.put(KeySym.XK_Delete.getCode(), KeyEvent.KEYCODE_DEL);
		map.put(KeySym.XK_F9.getCode(), KeyEvent.KEYCODE_MENU);
		map.put(KeySym.XK_F8.getCode(), KeyEvent.KEYCODE_SEARCH);
			
		keyCodeMap = Collections.unmodifiableMap(map);
	}

	Instrumentation instrumentation;
	private long keyDownTime, mouseDownTime;
	private InjectorThread injectorThread;
	private EnumSet buttonState;
	private Point   lastPoint;	
	
	public InputInjector()
	{
		instrumentation = new Instrumentation();
		keyDownTime = mouseDownTime = 0;
		injectorThread = null;
	}
	
	@Override
	public final void onReady()
	{
		// onReady must run before any input arrives, because onKey and onPointer
		// enqueue on this thread without a null check.
		injectorThread = new InjectorThread(this);
		injectorThread.start();
	}
	
	@Override
	public final void onKey(Integer keyval, Boolean press)
	{
		if (keyCodeMap.containsKey(keyval)) {	// special key
			int act = press.booleanValue() ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;

			int keycode = ((Integer)keyCodeMap.get(keyval)).intValue();
	        // The down time is stamped only on press, so the matching release reuses it and the
	        // pair shares one down time.
	        if (press.booleanValue())
		     	keyDownTime = SystemClock.uptimeMillis();
		    KeyEvent ke = new KeyEvent(keyDownTime, SystemClock.uptimeMillis(), act, keycode, 0);
			injectorThread.enqueue(ke);
		} else 
		if (press.booleanValue()) {
			// The cast keeps only the low 16 bits of keyval. A null or empty result sends nothing.
			KeyEvent[] ka = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] { (char)keyval.intValue() });
			int i, ni;
			if (ka != null && ka.length != 0) {
				for (i = 0, ni = ka.length; i < ni; i++) {
					KeyEvent ke = ka[i];
					injectorThread.enqueue(ke);
				}		
			}
		}
	}

	@Override
	public final void onPointer(Integer x, Integer y, EnumSet buttons) {
		// Only the left button produces touch events; other buttons are ignored.
		boolean lastDown = buttonState != null && buttonState.contains(ThinButton.thinButtonLeft);
		boolean thisDown = buttons.contains(ThinButton.thinButtonLeft);
		int action = -1;
		// Before any event has been sent, (-1,-1) stands in for the last point.
		Point point = lastPoint == null ? new Point(-1, -1) : lastPoint;
		// Up to down gives DOWN and stamps mouseDownTime, down to up gives UP, and held with a
		// changed position gives MOVE. Hovering or holding still sends nothing.
		if (!lastDown && thisDown) {
			mouseDownTime = SystemClock.uptimeMillis();
			action = MotionEvent.ACTION_DOWN;
		} else if (lastDown && !thisDown)
			action = MotionEvent.ACTION_UP;
		else if (lastDown && thisDown && !point.equals(x.intValue(), y.intValue()))
			action = MotionEvent.ACTION_MOVE;
		
		if (action != -1) {
			// mouseDownTime from the last DOWN is shared by every following MOVE and UP of that
			// gesture.
			MotionEvent e = MotionEvent.obtain(mouseDownTime, SystemClock.uptimeMillis(), action, x.intValue(), y.intValue(), 0);

			// State is updated only when an event is sent, so skipped calls leave the reference
			// point unchanged.
			buttonState = buttons;
			lastPoint   = new Point(x.intValue(), y.intValue());
			injectorThread.enqueue(e);
		} else {
			Logger.getInstance().logError(this, "Skipping mouse input event since there is no action.");
		}
    }
	
	@Override
	public final void onStop()
	{
		if (injectorThread != null) {
			// The thread is only asked to stop. A later onReady starts a fresh one.
			injectorThread.requestStop();
			injectorThread = null;
		}
	}
	
}
