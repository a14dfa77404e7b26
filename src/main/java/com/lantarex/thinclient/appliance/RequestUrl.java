package com.lantarex.thinclient.appliance;

/**
 * Builds the HTTPS request URLs for the appliance queries.
 */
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
     * The key is inserted into the query string as given.
     */
    static RequestUrl forSubmitAccessKey(String downloadAddress, String key) {
        RequestType type = RequestType.SUBMIT_ACCESS_KEY;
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
