/*
 * Login request that carries host, port and jump token through ChatRequest, plus the typed access
 * code that LoginRequestTask exchanges for a session key.
 */
package com.lantarex.thinscc.android.ui.login;

import com.lantarex.thinclient.appliance.ChatRequest;

public final class CodeLoginRequest extends ChatRequest {

    public final String accessCode;

    public CodeLoginRequest(final String host, final int port, final String jumpToken, final String loginCode) {
        super(host, port, jumpToken);
        accessCode = loginCode;
    }
}
