/*
 * Immutable holder for the host, port and key used to open a chat connection.
 */
package com.lantarex.thinclient.appliance;

public class ChatRequest {
    public final String host;
    public final int port;
    public final String key;

    public ChatRequest(String host, int port, String key) {
        this.host = host;
        this.port = port;
        this.key = key;
    }
}
