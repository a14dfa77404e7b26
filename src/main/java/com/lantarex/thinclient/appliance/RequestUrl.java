/*
 * Builds the HTTPS query URLs for the three appliance requests, each with its own path and version
 * parameter.
 */
package com.lantarex.thinclient.appliance;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestUrl {
    private String url;

    private RequestUrl(String url) {
        this.url = url;
    }

    static RequestUrl forMechList(String downloadAddress) {
        RequestType type = RequestType.MECH_LIST;
        return new RequestUrl("https://" + downloadAddress + "/get_mech_list.ns?version=2");
    }

    /**
     * The key is URL-encoded into the query string.
     */
    static RequestUrl forSubmitAccessKey(String downloadAddress, String key) {
        RequestType type = RequestType.SUBMIT_ACCESS_KEY;
        try {
            // The download address goes in unencoded, but the key is form-encoded, so "a b&c"
            // becomes "a+b%26c" and cannot add extra query parameters.
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this wrap only satisfies the
            // checked-exception signature.
            throw new RuntimeException(e);
        }
        return new RequestUrl("https://" + downloadAddress + "/submit_access_key.ns?" + "access_key=" + key + "&platform=thin&version=1");
    }

    static RequestUrl forPortalInfo(String downloadAddress) {
        RequestType type = RequestType.PORTAL_INFO;
        return new RequestUrl("https://" + downloadAddress + "/get_portal_info.ns?version=1");
    }

    public final String getUrl() {
        return url;
    }
}
