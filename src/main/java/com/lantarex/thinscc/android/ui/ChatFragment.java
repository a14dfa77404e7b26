package com.lantarex.thinscc.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantarex.thinclient.android.ui.chat.ChatConversationView;
import com.lantarex.thinscc.android.ThinSccApplication;

/**
 * The Chat tab: the conversation of the session's chat state.
 */
public final class ChatFragment extends Fragment {
    ChatConversationView conversationView = null;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.conversationView = new ChatConversationView(getActivity());
        this.conversationView.setSession(ThinSccApplication.initialize().getDisplayBuffer().getSession());
        this.conversationView.setActive(true);
        return this.conversationView;
    }
}
