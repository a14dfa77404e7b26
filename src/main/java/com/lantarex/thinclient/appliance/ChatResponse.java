/*
 * Immutable result of a chat attempt: a success flag plus a message.
 */
package com.lantarex.thinclient.appliance;

public final class ChatResponse {
    public final boolean success;
    public final String message;

    public ChatResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
