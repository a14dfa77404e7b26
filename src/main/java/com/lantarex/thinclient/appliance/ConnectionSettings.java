/*
 * Holds an appliance host and port and leaves socket and HTTP client creation to subclasses:
 * connect and createHttpClient are fixed entry points that call the abstract hooks. Clients taken
 * from createHttpClient are handed back through release, which does nothing unless a subclass
 * overrides it.
 */
package com.lantarex.thinclient.appliance;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.client.HttpClient;

public abstract class ConnectionSettings {
    private String host;
    private int port;

    public ConnectionSettings(String host, int port) {
        this.host = host;
        this.port = port;
    }

    protected String userAgent() {
        return "Vendor Thin Rep/1.0";
    }

    protected abstract Socket openSocket(String host, int port) throws IOException;

    protected abstract HttpClient newHttpClient(String userAgent);

    // Default implementation for release().
    protected void release(HttpClient client) {}

    public final Socket connect() throws IOException {
        return this.openSocket(host, port);
    }

    public final HttpClient createHttpClient() {
        return this.newHttpClient(this.userAgent());
    }

    public final String getHost() {
        return host;
    }
}
