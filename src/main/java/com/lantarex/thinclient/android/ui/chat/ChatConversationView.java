/*
 * A chat panel that shows a session's messages as a styled transcript and sends typed text to a
 * chosen recipient. initViews inflates the layout and wires up helper listeners. Each helper holds
 * this view and reads or writes its package-private fields directly. setSession subscribes those
 * helpers to the session's chat state and member list through one ActivityController, so a single
 * reset removes them all. updateControls works out whether Send is enabled and which panel shows,
 * from the input text, the recipient count, active and expanded. Helpers rerun it after text
 * changes, member changes or changes to active.
 */
package com.lantarex.thinclient.android.ui.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantarex.thin.ChatMessageHandler;
import com.lantarex.thinclient.android.ui.LayoutIds;
import com.lantarex.thinclient.android.ui.ViewIds;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinclient.chat.ChatLink;
import com.lantarex.thinclient.chat.ChatMemberList;
import com.lantarex.thinclient.chat.ChatMessage;
import com.lantarex.thinclient.chat.ChatSession;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.OneArgHandler;
import com.lantarex.utility.events.TwoArgHandler;

public class ChatConversationView extends RelativeLayout {
	/**
	 * Collects every subscription made in setSession, so reset() detaches them all together when
	 * the session changes.
	 */
	private ActivityController subscriptions = new ActivityController();
	ChatSession session = null;
	ChatMessageHandler sender = null;
	Button sendButton = null;
	TextView messageView = null;
	ScrollView scrollView = null;
	EditText inputField = null;
	Spinner recipientSpinner = null;
	RecipientAdapter adapter = null;
	ImageButton collapseButton = null;
	ImageButton expandButton = null;
	View expandedPanel = null;
	View collapsedPanel = null;
	TextView countdownView = null;
	/**
	 * Set only by the expand and collapse buttons. updateControls reads it to choose which panel
	 * to show while active.
	 */
	boolean expanded = false;
	boolean active = false;
	/**
	 * Holds every formatted message shown so far. ItemsListener appends to it, and the clear and
	 * reset listeners empty it.
	 */
	SpannableStringBuilder transcript = new SpannableStringBuilder();
	TwoArgHandler itemsListener = new ItemsListener(this);
	OneArgHandler selectionListener = new SelectionListener(this);
	TwoArgHandler clearListener = new ClearConversationListener(this);
	/**
	 * Delivers the delayed countdown-expiry messages on the thread that creates this view.
	 */
	Handler handler = new Handler(new ExpiryHandlerCallback(this));
	/**
	 * The absolute time in milliseconds at which the latest countdown ends. ExpiryHandlerCallback
	 * hides the countdown only for a message carrying exactly this value, so older timers have no
	 * effect.
	 */
	Long expiry = 0L;
	TwoArgHandler countdownListener = new CountdownListener(this);
	ChatListener listener;

	public ChatConversationView(Context context, AttributeSet attributeSet,
			int displacement) {
		super(context, attributeSet, displacement);
		initViews();
	}

	public ChatConversationView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews();
	}

	public ChatConversationView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Finds each child view once after inflating and keeps it in a field, because the helper
	 * listeners reach those views through this object.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				LayoutIds.conversationLayout, this, true);
		messageView = (TextView) findViewById(ViewIds.messageView);
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		scrollView = (ScrollView) findViewById(ViewIds.scrollView);
		sendButton = (Button) findViewById(ViewIds.sendButton);
		inputField = (EditText) findViewById(ViewIds.inputField);
		recipientSpinner = (Spinner) findViewById(ViewIds.recipientSpinner);
		countdownView = (TextView) findViewById(ViewIds.countdownView);
		collapseButton = (ImageButton) findViewById(ViewIds.collapseButton);
		expandButton = (ImageButton) findViewById(ViewIds.expandButton);
		expandedPanel = findViewById(ViewIds.expandedPanel);
		collapsedPanel = findViewById(ViewIds.collapsedPanel);
		inputField.addTextChangedListener(new InputTextWatcher(this));
		inputField.setOnKeyListener(new EnterKeyListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		collapseButton.setOnClickListener(new CollapseClickListener(this));
		expandButton.setOnClickListener(new ExpandClickListener(this));
		// Runs before any session is set, while adapter is still null. The input is empty and
		// active is false at this point, so no branch reads adapter.
		updateControls();
	}

	final void updateControls() {
		// Send is enabled when there is text and at least one member besides the placeholder first
		// entry, or whenever the view is active. Example: text "hi" with adapter count 1 gives
		// false unless active is true.
		sendButton.setEnabled((inputField.getText().toString().length() > 0 && adapter
				.getCount() > 1) || active);

		if (active) {
			if (expanded) {
				// While expanded, the panel stays hidden if the list holds only the placeholder
				// entry.
				expandedPanel.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
				collapsedPanel.setVisibility(View.GONE);
			} else {
				expandedPanel.setVisibility(View.GONE);
				collapsedPanel.setVisibility(View.VISIBLE);
			}
		} else {
			expandedPanel.setVisibility(View.GONE);
			collapsedPanel.setVisibility(View.GONE);
		}
	}

	public final TextView getMessageView() {
		return messageView;
	}

	/**
	 * Passing null drops the old subscriptions and clears the transcript. It keeps the previous
	 * adapter and sender. Moving on from one session to the next, as after a reconnect, keeps the
	 * transcript.
	 */
	public final void setSession(ChatSession newSession) {
		// Drops the listeners registered for the previous session, so its events stop reaching
		// this view.
		if (session != null) {
			subscriptions.reset();
		}
		if (session == null || newSession == null) {
			transcript.clear();
		}
		session = newSession;
		if (newSession != null) {
			// Keep clearRetained() after all these subscriptions so that any events it raises reach the
			// listeners.
			session.getChatState().flushEvent.subscribeFlag(subscriptions, itemsListener);
			session.getChatState().typingEvent.subscribeFlag(subscriptions, countdownListener);
			session.getChatState().linkDisableEvent.subscribeFlag(subscriptions, clearListener);
			session.getChatState().retentionStore.subscribeFlag(subscriptions,
					new ConversationResetListener(this));
			// A new adapter is built for each session, and its constructor fills it at once. The
			// spinner therefore shows the current members before any add or remove event arrives.
			ChatMemberList members = session.getChatState().getMemberList();
			adapter = new RecipientAdapter(this, getContext(),
					LayoutIds.recipientItemLayout, members);
			recipientSpinner.setAdapter(adapter);
			// Both kinds of member change go through SelectionListener, which rebuilds the adapter
			// and restores the selection.
			members.onAdded.subscribeFlag(subscriptions, selectionListener);
			members.onRemoved.subscribeFlag(subscriptions, selectionListener);
			session.getChatState().clearRetained();
			// The sender comes from the application's current session, not from newSession.
			sender = ThinClientApplication.getSession().getChatHandler();
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
		updateControls();
	}

	/**
	 * Builds one span covering the whole message text. An enabled link gets a clickable span
	 * instead of bold, italic, underline or color styling.
	 */
	SpannableString formatMessage(ChatMessage message) {
		String text = message.getText();
		int color = message.getColor();
		SpannableString spannableString = new SpannableString(text);
		ChatLink link = null;
		// The cast fails for messages that are not a ChatLink. link then stays null and the
		// message is styled as plain text.
		try {
			link = (ChatLink) message;
		} catch (ClassCastException exception) {
		}
		// Styling applies when the message is not flagged as a link, is not a ChatLink, or is a
		// disabled link.
		if (!message.isLink() || link == null || !link.isEnabled()) {
			if (message.isBold()) {
				spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
						spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (message.isItalic()) {
				spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
						spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (message.isUnderlined()) {
				spannableString.setSpan(new UnderlineSpan(), 0,
						spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A color of zero adds no color span, so the text keeps the view's default color.
			if (color > 0) {
				// Colors given without an alpha channel are made fully opaque.
				if ((color & 0xFF000000) == 0) {
					// Example: 0x00336699 becomes 0xFF336699.
					color = color | 0xFF000000;
				}
				spannableString.setSpan(new ForegroundColorSpan(color), 0,
						spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// The span keeps this view as its owner, so a click reads whatever session the view
			// holds at that moment.
			spannableString.setSpan(new AgentLinkSpan(this, link), 0,
					spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
