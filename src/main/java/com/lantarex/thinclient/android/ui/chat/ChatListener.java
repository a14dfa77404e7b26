/*
 * An interface with no methods. ChatConversationView only stores one in its listener field.
 */
package com.lantarex.thinclient.android.ui.chat;

public interface ChatListener {
}
