/*
 * Lets callers replace the online test CheckRequest runs before each request.
 */
package com.lantarex.thinclient.appliance;

public interface NetworkChecker {
    boolean isOnline();
}
