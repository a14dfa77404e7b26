/*
 * Polls every 150 ms for whether the soft keyboard covers the activity's content, and how tall it
 * is. Each message compares the window's visible display frame with the decor view's bottom and
 * writes the result into the owning KeyboardVisibilityDetector's fields. It then sizes the
 * optional anchor view to that height and tells the listener on a change, or on the first poll
 * after start.
 */
package com.lantarex.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 runs one poll and reschedules itself. Polling ends when pending messages are removed,
 * or when stop has cleared the activity.
 */
final class KeyboardPollHandler extends Handler
{
	final KeyboardVisibilityDetector owner;

	KeyboardPollHandler(KeyboardVisibilityDetector outer)
	{
		this.owner = outer;
	}

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what)
        {

            case 1:
            	// Saves the previous poll's result, so the listener below is called only on a
            	// change.
            	owner.wasKeyboardOpen = owner.keyboardOpen;
            	owner.keyboardOpen = false;
            	owner.keyboardHeight = 0;

            	owner.window = owner.activity.getWindow();
        		if (owner.window != null)
        		{
        			owner.decorView = owner.window.getDecorView();
        			owner.contentView = owner.window.findViewById(android.R.id.content);
        			if (owner.decorView != null && owner.contentView != null)
        			{
	        			owner.decorView.getWindowVisibleDisplayFrame(owner.visibleFrame);
	        			// A visible frame ending above the decor view's bottom means the lower
	        			// part of the window is covered; anything else counts as closed with
	        			// height 0.
	        			if (owner.visibleFrame.bottom != owner.decorView.getBottom())
	        			{
		                	owner.decorView.getLocationInWindow(owner.windowLocation);
		            		owner.contentBottom = owner.contentView.getBottom();
		            		// A content view of zero height gives no reading, and the keyboard
		            		// stays counted as closed.
		            		if (owner.contentBottom != owner.contentView.getTop())
		            		{
		            			owner.keyboardOpen = true;
		            			// The covered height is content bottom minus visible-frame bottom,
		            			// plus the decor view's y position in its window. For example,
		            			// 1800 - 1000 + 0 = 800.
		            			owner.keyboardHeight = owner.contentBottom - owner.visibleFrame.bottom + owner.windowLocation[1];
		            		}
	        			}
        			}
        		}
        		// The window and views are read again on every poll and never held between
        		// messages.
        		owner.window = null;
        		owner.contentView = null;
        		owner.decorView = null;

        		if (owner.anchorView != null)
        		{
        			owner.anchorLayoutParams = owner.anchorView.getLayoutParams();
        			// The layout params are set only when the height changed, which avoids a
        			// relayout every 150 ms.
        			if (owner.anchorLayoutParams.height != owner.keyboardHeight)
        			{
        				owner.anchorLayoutParams.height = owner.keyboardHeight;
        				owner.anchorView.setLayoutParams(owner.anchorLayoutParams);
        			}
        			owner.anchorLayoutParams = null;
        		}
        		if (owner.listener != null)
        		{
        			// !started makes the first poll after start report the state even when it
        			// matches the previous one.
        			if (owner.keyboardOpen != owner.wasKeyboardOpen || !owner.started)
        			{
        				owner.started = true;
        				owner.listener.onKeyboardVisibilityChanged(owner.keyboardOpen);
        			}
        		}

        		// A listener may have called stop, which clears the activity; polling then ends.
        		if (owner.activity != null)
        			owner.handler.sendEmptyMessageDelayed(1, 150);
        }
    }
}
