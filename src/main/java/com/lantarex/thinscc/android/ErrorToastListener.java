/*
 * Handles the chat state's flush event by joining the texts of the flushed chat messages and
 * showing them as one long toast. No toast appears when the event's flag is set, or when a client
 * activity is in the foreground and the static ThinSccApplication.active override is off.
 */
package com.lantarex.thinscc.android;

import android.widget.Toast;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinclient.chat.ChatMessage;
import com.lantarex.utility.events.TwoArgHandler;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the reported messages as a toast when no client activity is in the foreground.
 *
 */
final class ErrorToastListener extends TwoArgHandler
{
	final SessionStartListener parent;
	
	
	ErrorToastListener(SessionStartListener sessionStartListener)
	{
		this.parent = sessionStartListener;
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public final void invoke(Object messages, Object flag)
	{
		List<ChatMessage> messageList = (List<ChatMessage>)messages;
		// Only fire these off when we're not in the middle of something else
		boolean active = ((Boolean)flag).booleanValue();
		// Example: with the flag false, a client activity showing and active false, no toast
		// appears; the same case with active true shows it; a true flag never shows one.
		if (!active && (!ThinClientActivity.isActive() || ThinSccApplication.active))
		{
			Iterator messageListIterator = messageList.iterator();
			StringBuilder messageStringBuilder = new StringBuilder();
			while (messageListIterator.hasNext())
			{
				ChatMessage message = (ChatMessage)messageListIterator.next();
				// Texts are appended with no separator, so messages "A" and "B" show as "AB".
				messageStringBuilder.append(message.getText());
			}
			// Set the toast to the current application context so it'll show whether some other app is active or not
			Toast errorToast = Toast.makeText(ThinSccApplication.getInstance().getApplicationContext(), messageStringBuilder.toString(), Toast.LENGTH_LONG);
			errorToast.show();
		}
	}
	
}
