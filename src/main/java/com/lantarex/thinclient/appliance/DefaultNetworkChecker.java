/*
 * Treats the network as online when a DNS lookup of a well-known public host name succeeds.
 */
package com.lantarex.thinclient.appliance;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DefaultNetworkChecker implements NetworkChecker {
    final CheckRequest owner;

    public DefaultNetworkChecker(CheckRequest caller) {
        owner = caller;
    }

    @Override
    public final boolean isOnline() {
        boolean result = false;
        try {
            // The resolved address is discarded; any resolution failure counts as offline.
            InetAddress.getByName("google.com");
            result = true;
        }
        catch (UnknownHostException e) {
            result = false;
        }

        return result;
    }
}
