/*
 * Downloads small text documents from an appliance over HTTP and turns them into MechList,
 * PortalInfo or AccessKeyResponse objects. Each public method builds a RequestUrl and hands it to
 * fetch. fetch checks that the network is up, resolves the configured host, runs a GET with a
 * client from ConnectionSettings and strips a one-line status header from the reply. Failures
 * become ThinClientException values carrying an ErrorType or the server's own message text.
 */
package com.lantarex.thinclient.appliance;

import com.lantarex.utility.misc.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public final class CheckRequest {
    private ConnectionSettings config = null;
    private Logger logger = Logger.getInstance();

    public CheckRequest(ConnectionSettings config) {
        this.config = config;
    }

    /**
     * Returns only the part of the reply after its status line, so each caller's parser never sees
     * the header.
     */
    private String fetch(RequestUrl url, NetworkChecker checker, String language) throws ThinClientException {
        // A null checker falls back to the DNS-based default, so callers may omit it.
        if (checker == null) {
            checker = new DefaultNetworkChecker(this);
        }

        if (!checker.isOnline()) {
            logger.logError(this, "Network is down");
            throw new ThinClientException(ErrorType.NETWORK_DOWN);
        }

        logger.logDebug(this, "Testing connection to " + config.getHost());

        // Resolves the host from the settings, not the address inside the URL, so a bad configured
        // host fails here with HOST_NOT_FOUND before any HTTP traffic.
        try {
            InetAddress.getByName(config.getHost());
        }
        catch (UnknownHostException ex) {
            logger.logError(this, "Unknown host exception " + ex.getMessage());
            throw new ThinClientException(ErrorType.HOST_NOT_FOUND);
        }

        logger.logDebug(this, "Creating http client");
        HttpClient client = this.config.createHttpClient();

        try {
            logger.logDebug(this, "Downloading appliance information");
            String urlstr = url.getUrl().trim();
            HttpResponse response;

            try {
                HttpGet method = new HttpGet(urlstr);
                // A null or empty language sends no Accept-Language header.
                if (language != null && language.length() > 0) {
                    method.setHeader("Accept-Language", language);
                }
                response = client.execute(method);
            }
            catch (ClientProtocolException ex) {
                logger.logError(this, "Did not get web protocol");
                throw new ThinClientException(ErrorType.NOT_A_APPLIANCE);
            }
            catch (UnknownHostException ex) {
                logger.logError(this, "UnknownHostException: " + ex.getMessage());
                throw new ThinClientException(ErrorType.HOST_NOT_FOUND);
            }
            catch (ConnectTimeoutException ex) {
                logger.logError(this, "ConnectionTimeoutException: " + ex.getMessage());
                throw new ThinClientException(ErrorType.TIMED_OUT);
            }
            catch (SSLHandshakeException ex) {
                logger.logError(this, "SSLHandshakeException: " + ex.getMessage());
                throw new ThinClientException(ErrorType.SSL_ERROR);
            }
            catch (IOException ex) {
                logger.logError(this, "I/O Exception, assuming bad host " + ex.getMessage());
                throw new ThinClientException(ErrorType.HOST_NOT_FOUND);
            }
            catch (IllegalArgumentException ex) {
                logger.logError(this, "IllegalArgumentException, assuming bad host " + ex.getMessage());
                throw new ThinClientException(ErrorType.INVALID_HOST);
            }

            String output;

            try {
                output = new String();
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                char[] buff = new char[8192];
                int len = 0;

                // read returns -1 at end of stream, which ends the loop; the whole body is held in
                // memory before parsing.
                while (len >= 0) {
                    len = in.read(buff, 0, 8192);
                    if (len > 0) {
                        output = output.concat(new String(buff, 0, len));
                    }
                }

                logger.logDebug(this, "Received [ " + output + "]");

                // A limit of 2 splits only at the first newline: "0 Successful\nk=v\nx=y" gives
                // status "0 Successful" and body "k=v\nx=y", while a reply with no newline gives
                // one part and is rejected.
                String[] lines = output.split("\n", 2);

                if (lines.length != 2) {
                    logger.logError(this, "Not enough data!");
                    throw new ThinClientException(ErrorType.NOT_A_APPLIANCE);
                }
                else if (lines[0].startsWith("1 ")) {
                    // we received a message from the server
                    logger.logError(this, "received server message: " + lines[1]);
                    // A status beginning with "1 " turns the body itself into the error text.
                    throw new ThinClientException(lines[1]);
                }
                else if (!lines[0].equals("0 Successful")) {
                    // Any other status must equal "0 Successful" exactly, so a trailing carriage
                    // return also fails.
                    logger.logError(this, "Determined this host is not an appliance");
                    throw new ThinClientException(ErrorType.NOT_A_APPLIANCE);
                }

                logger.logInfo(this, "Successful query!");
                output = lines[1];
            }
            catch (IOException ex) {
                logger.logError(this, "Catch all exception determined this host is not an appliance. " + ex.getMessage());
                throw new ThinClientException(ErrorType.NOT_A_APPLIANCE);
            }

            return output;
        }
        finally {
            // Runs on every exit from the try, including the ThinClientExceptions above, so the
            // settings get the client back.
            this.config.release(client);
        }
    }

    public final MechList getMechList(String downloadAddress, NetworkChecker checker) throws ThinClientException {
        String output = this.fetch(RequestUrl.forMechList(downloadAddress), checker, null);
        return new MechList(output);
    }

    public final AccessKeyResponse submitAccessKey(String downloadAddress, String key, String language) throws ThinClientException {
        // No checker is passed, so this request always uses the default DNS check.
        String output = this.fetch(RequestUrl.forSubmitAccessKey(downloadAddress, key), null, language);
        return new AccessKeyResponse(output);
    }

    public final PortalInfo getPortalInfo(String downloadAddress, NetworkChecker checker) throws ThinClientException {
        String output = this.fetch(RequestUrl.forPortalInfo(downloadAddress), checker, null);
        return new PortalInfo(output);
    }
}
