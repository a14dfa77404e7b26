/*
 * Pairs a byte-array key with a display name; DataStore files each entry under getData, and
 * toString yields the name for display.
 */
package com.lantarex.thinclient.store;

import com.lantarex.utility.misc.ByteArrayWrapper;

public class StoreEntry {
    ByteArrayWrapper data;
    String name;

    public StoreEntry(ByteArrayWrapper data, String name) {
        this.data = data;
        this.name = name;
    }

    public final ByteArrayWrapper getData() {
        return data;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
