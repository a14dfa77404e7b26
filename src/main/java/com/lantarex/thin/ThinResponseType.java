/*
 * Enumerates the kinds of result a response can carry, each with a distinct int code from 0 to 3
 * available through getCode.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ThinResponseType {
    RESPONSE_TIMEOUT(0),
    RESPONSE_ERRORCODE(1),
    RESPONSE_RAW(2),
    RESPONSE_INT(3);


    private static final SparseArray valuesByCode = new SparseArray();

    static {
        for (ThinResponseType thinResponseType : EnumSet.allOf(ThinResponseType.class)) {
            if (valuesByCode.indexOfKey(thinResponseType.getCode()) < 0) {
                valuesByCode.put(thinResponseType.getCode(), thinResponseType);
            }
        }
    }

    private final int code;

    private ThinResponseType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
