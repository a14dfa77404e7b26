package com.lantarex.thinclient.appliance;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

public final class PortalInfo {
    SortedStringMap info;
    SortedStringMap mechs;

    /**
     * The "mechs" value is itself an encoded key/value list, parsed a second time.
     */
    PortalInfo(String xml) {
        this.info = KeyValueCodec.parse(xml);
        this.mechs = KeyValueCodec.parse(this.info.get("mechs"));
    }

    public final String getCompany() {
        return this.info.get("company");
    }

    /**
     * True whenever the key is present, whatever its value.
     */
    public final boolean hasCurrentPresentations() {
        return this.info.get("current_presentations") != null;
    }

    /**
     * An appliance whose mechs list offers nothing for the thin platform is too old for this
     * client.
     */
    public final boolean isVersionSupported() {
        return this.mechs.get("thin").length() > 0;
    }
}
