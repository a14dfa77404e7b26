package com.lantarex.thinclient.android.capture;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lantarex.thin.ThinButton;
import com.lantarex.thinclient.screen.ScreenSessionHandler;

import java.util.EnumSet;

public final class ActivityInputHandler extends ScreenSessionHandler
{
	protected Activity activity;
	public final void setActivity(Activity activity) { this.activity = activity; }

	public ActivityInputHandler() { }
	
	@Override
	@SuppressWarnings("deprecation")
	public final void onKey(Integer key, Boolean pressed)
	{
		if (activity != null) {
			View cf = activity.getWindow().getCurrentFocus();
			boolean p = pressed.booleanValue();
			if (cf != null) {
				// Special keys map as InputInjector maps them; other keys type their character on
				// press, as one multiple-character event.
				if (InputInjector.keyCodeMap.containsKey(key)) {
					cf.dispatchKeyEvent(new KeyEvent(p ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP,
							((Integer) InputInjector.keyCodeMap.get(key)).intValue()));
				} else if (p) {
					cf.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), String.valueOf((char) key.intValue()),
							KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
				}
			}
		}
	}
	
	@Override
    public final void onPointer(Integer x, Integer y, EnumSet buttons)
	{
		// Nothing is dispatched while no activity is set.
		if (activity != null) {
			long intDown = SystemClock.uptimeMillis();
			// The event time is set 100 ms after the down time.
			long intUp   = SystemClock.uptimeMillis() + 100;
			// Left held in both the current capabilities and this call gives MOVE, newly held
			// gives DOWN, otherwise UP.
			int  action  = (getButtons().contains(ThinButton.thinButtonLeft) && buttons.contains(ThinButton.thinButtonLeft)) ?
				MotionEvent.ACTION_MOVE: (buttons.contains(ThinButton.thinButtonLeft) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
			MotionEvent e = MotionEvent.obtain(intDown, intUp, action, x.intValue(), y.intValue(), 0);
			activity.getWindow().getDecorView().findViewById(android.R.id.content).dispatchTouchEvent(e); 
		}
	}
}
