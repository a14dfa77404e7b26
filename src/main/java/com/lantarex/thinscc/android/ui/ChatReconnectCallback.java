/*
 * Each time the event fires, the Chat fragment's conversation view is pointed at the session of
 * the session client's current draw state, looked up at that moment rather than kept.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.utility.events.NoArgHandler;

/**
 * After a reconnect the Chat tab's conversation moves on to the new draw state's chat.
 */
final class ChatReconnectCallback extends NoArgHandler {
    final ChatFragment fragment;

    ChatReconnectCallback(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void invoke() {
        // The draw state is fetched at call time, so the view follows whichever draw state is
        // current when the handler fires.
        this.fragment.conversationView.setSession(ThinSccApplication.getSessionClient().getDrawState().getSession());
    }
}
