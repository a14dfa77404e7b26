/*
 * Android connector for appliance connections that extends ConnectionSettings and fills in its
 * hooks: SSL sockets from the platform factory with a session cache tied to the Context,
 * AndroidHttpClient instances and their release, and a user agent string. The user agent is
 * resolved once per process and stored in the static UserAgentHolder field, so every instance
 * shares it. The constructor triggers that lookup, so building the first instance on the main
 * thread stores the WebView's string, while building it elsewhere stores a fixed fallback string.
 */
package com.lantarex.thinclient.android.connection;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.http.AndroidHttpClient;
import android.webkit.WebView;

import com.lantarex.thinclient.appliance.ConnectionSettings;
import com.lantarex.utility.misc.Logger;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.client.HttpClient;

public class ApplianceSocketFactory extends ConnectionSettings {
	
	private SSLSessionCache _sessionCache = null;
	private Context _context = null;

	public ApplianceSocketFactory(String AddressToFetchIPsFrom, int port, Context parentContext) {
        super(AddressToFetchIPsFrom, port);
        _context = parentContext;
        // The cache lets later handshakes to the same appliance resume earlier SSL sessions.
        _sessionCache = new SSLSessionCache(_context);
        // Called only for its side effect of filling the shared user agent, and only after
        // _context is set, because the lookup needs the Context; the return value is dropped.
        userAgent();
	}
	
	/**
	 * Fetches the user agent from a WebView. Must be called on the main thread of the application.
	 */
    private static synchronized void fetchUserAgent(Context context) {
        Logger.debug(ApplianceSocketFactory.class, "Fetching user agent from webview");
        // A WebView is created just to read its default user agent, which is why the main thread
        // is required; an empty or null result is replaced by the fallback.
        UserAgentHolder.userAgent = (new WebView(context)).getSettings().getUserAgentString();
        if (UserAgentHolder.userAgent == null || UserAgentHolder.userAgent.length() == 0) {
            UserAgentHolder.userAgent = "Mozilla/5.0 (Linux; U; Android 3.1; en-us; GT-P7510 Build/HMJ37) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Safari/534.13";
        }
    }

    private static synchronized void ensureUserAgent(Context context) {
        // Checked again under the class lock so that threads racing past the unsynchronized check
        // in userAgent() fill the value only once.
        if (UserAgentHolder.userAgent == null) {
            // Off the main looper's thread the fallback is stored for the rest of the process, so
            // a later call on the main thread does not try the WebView again.
            if (Thread.currentThread() != context.getMainLooper().getThread()) {
                Logger.error(ApplianceSocketFactory.class, "User Agent must be retrieved on the UI thread! Using fallback!");
                UserAgentHolder.userAgent = "Mozilla/5.0 (Linux; U; Android 3.1; en-us; GT-P7510 Build/HMJ37) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Safari/534.13";
            } else {
                fetchUserAgent(context);
            }
            Logger.debug(ApplianceSocketFactory.class, "Fetched user agent of " + UserAgentHolder.userAgent);
        }
    }
    
    @Override
    protected final String userAgent() {
        if (UserAgentHolder.userAgent == null) {
            ensureUserAgent(_context);
        }
        return UserAgentHolder.userAgent;
    }

	@Override
	protected final Socket openSocket(String ipAddress, int port) throws IOException {
	    Socket s = null;
	    
	    Logger.debug(this, "About to create socket to appliance.");
        
        Logger.info(this, "SSL Validation is turned on.");
	    // Sixty-second handshake timeout, in milliseconds, with the session cache from the
	    // constructor so repeated connections can resume sessions.
	    SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(60000, _sessionCache);
        s = sslSocketFactory.createSocket(ipAddress, port);
        
        return s;
	}

	@Override
    protected final HttpClient newHttpClient(String userAgent) {
        return AndroidHttpClient.newInstance(userAgent, _context);
    }

    @Override
    protected final void release(HttpClient httpClient) {
        // Only AndroidHttpClient instances are closed; any other client is left as it is.
        if (httpClient instanceof AndroidHttpClient) {
            ((AndroidHttpClient)httpClient).close();
        }
    }
}
