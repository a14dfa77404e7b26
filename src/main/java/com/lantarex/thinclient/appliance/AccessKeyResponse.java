/*
 * Parses the reply body of an access-key submission into key-value pairs and exposes its gskey
 * entry.
 */
package com.lantarex.thinclient.appliance;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

public final class AccessKeyResponse {
    SortedStringMap info;

    AccessKeyResponse(String xml) {
        this.info = KeyValueCodec.parse(xml);
    }

    public final String getGsKey() {
        return this.info.get("gskey");
    }
}
