/*
 * Creates a chat conversation view for the session of the current draw state and ties it to the
 * session client's connected signal through ChatReconnectCallback. The subscription is made with
 * this fragment's ActivityController each time the view is created. That controller is reset when
 * the view is destroyed, so subscriptions follow the view's lifetime.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantarex.thinclient.android.ui.chat.ChatConversationView;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.utility.events.ActivityController;

/**
 * The Chat tab: the conversation of the session's chat state, which it follows across reconnects.
 */
public final class ChatFragment extends Fragment {
    ChatConversationView conversationView = null;
    private final ActivityController reconnects = new ActivityController();

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.conversationView = new ChatConversationView(getActivity());
        // The session is taken from the draw state current at creation. Later draw states reach
        // the view only through ChatReconnectCallback.
        this.conversationView.setSession(ThinSccApplication.getSessionClient().getDrawState().getSession());
        this.conversationView.setActive(true);
        // A reconnect brings a new draw state with a chat state of its own.
        ThinSccApplication.getSessionClient().connectedSignal.subscribeFlag(this.reconnects, new ChatReconnectCallback(this));
        return this.conversationView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Resetting the controller that was passed to subscribeFlag pairs this teardown with the
        // subscription made in onCreateView.
        this.reconnects.reset();
    }
}
