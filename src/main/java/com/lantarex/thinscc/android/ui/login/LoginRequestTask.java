/*
 * Background task that turns a ChatRequest into a connected session. A CodeLoginRequest has its
 * access code exchanged for a session key over a CheckRequest built on an appliance socket
 * factory. A TokenLoginRequest already carries the key. The key is then passed to the shared
 * SessionClient's connect, and a ChatResponse reports success or a message for the caller to show.
 */
package com.lantarex.thinscc.android.ui.login;

import android.os.AsyncTask;

import com.lantarex.thinclient.android.connection.ApplianceSocketFactory;
import com.lantarex.thinclient.appliance.ChatRequest;
import com.lantarex.thinclient.appliance.ChatResponse;
import com.lantarex.thinclient.appliance.CheckRequest;
import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.thinscc.session.SessionClient;
import com.lantarex.thinscc.android.Strings;
import com.lantarex.thinscc.android.ThinSccApplication;

import java.io.IOException;

public class LoginRequestTask extends AsyncTask {
    private static ChatResponse performLogin(ChatRequest... request) {
        // Only the first request is used; the socket factory is built for every request type but
        // only the code path uses it.
        ApplianceSocketFactory socketFactory = new ApplianceSocketFactory(request[0].host, request[0].port, ThinSccApplication.getInstance().getApplicationContext());
        String jumpToken = null;
        try {
            if ((request[0] instanceof CodeLoginRequest)) {
                CodeLoginRequest codeRequest = (CodeLoginRequest) request[0];
                CheckRequest checkRequest = new CheckRequest(socketFactory);
                String hostPort = request[0].host;
                if (request[0].port > 0) {
                    hostPort = hostPort + ":" + String.valueOf(request[0].port);
                }
                // The platform's message context, as text, is sent as the locale with the access
                // key.
                String locale = ThinSccApplication.getSessionClient().getPlatform().getMessageContext().toString();
                jumpToken = checkRequest.submitAccessKey(hostPort, codeRequest.accessCode, locale).getGsKey();
            } else if ((request[0] instanceof TokenLoginRequest)) {
                TokenLoginRequest tokenRequest = (TokenLoginRequest) request[0];
                jumpToken = tokenRequest.sessionKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ChatResponse(false, e.getMessage());
        }
        SessionClient client = ThinSccApplication.getSessionClient();
        try {
            // For any other request type, jumpToken stays null and is still passed to connect.
            client.connect(request[0].host, request[0].port, request[0].key, jumpToken);
        } catch (IOException e) {
            e.printStackTrace();
            return new ChatResponse(false, ThinClientApplication.getInstance().getResources().getString(Strings.connectionFailed));
        }
        return new ChatResponse(true, "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return performLogin((ChatRequest) params[0]);
    }
}
