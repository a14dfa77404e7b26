package com.lantarex.thinclient.android.connection;

/**
 * Holds the user agent for this application.
 */
final class UserAgentHolder {
    /**
     * Shared by all ApplianceSocketFactory instances; null means not fetched yet. Nothing here
     * resets it once set.
     */
    static String userAgent = null;
}
