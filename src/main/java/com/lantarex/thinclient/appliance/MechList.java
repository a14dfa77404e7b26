/*
 * Wraps the mech-list reply body, parsed by KeyValueCodec into a string map for package code to
 * read.
 */
package com.lantarex.thinclient.appliance;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

public final class MechList {
    SortedStringMap entries;

    MechList(String xml) {
        this.entries = KeyValueCodec.parse(xml);
    }
}
