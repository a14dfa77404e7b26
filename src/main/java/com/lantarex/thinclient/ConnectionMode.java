package com.lantarex.thinclient;

/**
 * Specifies the mode to use when authenticating to the appliance.
 */
public enum ConnectionMode
{

    /**
     * Authenticate using the standard protocol only
     */
    eAuthenticateUsingProtocol,

    /**
     * Authenticate using the socket streams
     */
    eAuthenticateUsingSocket
}
