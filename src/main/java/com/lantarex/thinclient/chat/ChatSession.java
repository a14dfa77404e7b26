/*
 * Gives the chat handler a session's ChatState, conference id and local id.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.utility.misc.ByteArrayWrapper;

public interface ChatSession {
    ChatState getChatState();

    String getConferenceId();

    ByteArrayWrapper getLocalId();
}
