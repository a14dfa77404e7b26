/*
 * Sends a one-off usage report from a background thread: run builds a GET URL whose query string
 * carries client details, the install id and a source label, sends it with a client from
 * ConnectionSettings and returns the client afterwards. Nothing is handed back to the starter;
 * each failure is only logged, so starting the thread cannot disturb the caller's flow.
 */
package com.lantarex.thinclient.appliance;

import com.lantarex.thinclient.ClientInfo;
import com.lantarex.utility.misc.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class TouchLogThread extends Thread {
    ClientInfo info;
    ConnectionSettings settings;
    String installId;
    String source;
    private Logger logger;

    public TouchLogThread(ConnectionSettings settings, ClientInfo info, String installId, String source) {
        this.setName("Touch Log");
        this.info = info;
        this.settings = settings;
        this.installId = installId;
        this.source = source;
        this.logger = Logger.getInstance();
    }

    @Override
    public final void run() {
        HttpClient client = null;

        try {
            client = this.settings.createHttpClient();

            // If the settings yield no client the report is dropped, and the finally block then
            // skips release.
            if (client == null) {
                this.logger.logError("TOUCH_LOG", "failed to create http client");
                return;
            }

            String url = "http://license.vendor.example/";

            // The base URL ends in "/", so "?" is appended and the encoded pairs follow directly
            // after it.
            if (!url.endsWith("?")) {
                url = url + "?";
            }

            List qparams = new LinkedList();
            qparams.add(new BasicNameValuePair("a", this.info.getCpuAbi()));
            qparams.add(new BasicNameValuePair("c", this.source));
            qparams.add(new BasicNameValuePair("i", this.installId));
            qparams.add(new BasicNameValuePair("O", this.info.getOsVersion()));
            qparams.add(new BasicNameValuePair("o", this.info.getBuildId()));
            qparams.add(new BasicNameValuePair("l", this.info.getLocale()));
            qparams.add(new BasicNameValuePair("v", this.info.getAppVersion()));
            // format joins the pairs in list order with "&" and percent-encodes them as UTF-8,
            // giving "?a=<abi>&c=<source>&i=<id>" and so on.
            url = url + URLEncodedUtils.format(qparams, "utf-8");
            HttpGet method = new HttpGet(url);
            HttpResponse response = client.execute(method);

            // Only a null response counts as failure; neither the status code nor the body is
            // read.
            if (response == null) {
                this.logger.logError("TOUCH_LOG", "failed to post message");
            }
        }
        catch (UnsupportedEncodingException ex) {
            this.logger.logError("TOUCH_LOG", "failed with unsupported encoding exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        catch (ClientProtocolException ex) {
            this.logger.logError("TOUCH_LOG", "failed with client protocol exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        catch (IOException ex) {
            this.logger.logError("TOUCH_LOG", "failed with i/o exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        finally {
            // client is still null when createHttpClient threw, so release is called only for a
            // client that exists.
            if (client != null) {
                this.settings.release(client);
            }
        }
    }
}
