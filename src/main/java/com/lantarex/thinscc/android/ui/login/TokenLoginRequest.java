/*
 * Login request whose session key comes straight from a link's gskey, so LoginRequestTask connects
 * with it and skips the access-code exchange.
 */
package com.lantarex.thinscc.android.ui.login;

import com.lantarex.thinclient.appliance.ChatRequest;

public final class TokenLoginRequest extends ChatRequest {

    public final String sessionKey;

    public TokenLoginRequest(final String host, final int port, final String jumpToken, final String tokenValue) {
        super(host, port, jumpToken);
        sessionKey = tokenValue;
    }
}
