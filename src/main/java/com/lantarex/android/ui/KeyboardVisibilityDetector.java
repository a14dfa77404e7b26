/*
 * Public handle for keyboard polling. start resets state and sends the first message to a
 * KeyboardPollHandler, which reads and writes these package fields on each poll. stop removes
 * queued polls and clears the activity and anchor view.
 */
package com.lantarex.android.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class KeyboardVisibilityDetector
{
	KeyboardPollHandler handler = new KeyboardPollHandler(this);
	Activity activity;
	View anchorView;
	KeyboardListener listener;
	Rect visibleFrame = new Rect();
	int[] windowLocation = new int[2];
	ViewGroup.LayoutParams anchorLayoutParams;

	boolean keyboardOpen;
	boolean wasKeyboardOpen;
	boolean started = false;
	int keyboardHeight;
	int contentBottom;
	
	Window window;
	View decorView;
	View contentView;
	
	public final void stop()
	{
		handler.removeMessages(1);
		this.activity = null;
		this.anchorView = null;
	}

	public final void start(Activity activity, KeyboardListener listener, View anchorView)
	{
		// Dropping any queued poll from an earlier start keeps only one polling loop running.
		stop();
		this.activity = activity;
		this.anchorView = anchorView;
		this.listener = listener;
		this.started = false;
		handler.sendEmptyMessage(1);
	}

}
