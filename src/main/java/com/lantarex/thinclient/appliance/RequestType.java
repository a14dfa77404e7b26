/*
 * Tags the three appliance request kinds, each with a fixed integer code.
 */
package com.lantarex.thinclient.appliance;

enum RequestType {
    MECH_LIST(0),
    PORTAL_INFO(1),
    SUBMIT_ACCESS_KEY(2);

    private int code;

    RequestType(int code) {
        this.code = code;
    }
}
