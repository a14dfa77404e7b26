/*
 * Names screen pixel formats by code, forms each z variant by setting compression bit 1 on its
 * base code, and maps received codes back through fromCode.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ThinScreenFormat {
    thinScreenFormatCompressed(1), //flag
    thinScreenFormat2(2),
    /**
     * Base constants must be declared before their z variants, since these arguments read them
     * during enum initialization; 2 | 1 = 3 and 24 | 1 = 25.
     */
    thinScreenFormat2z(thinScreenFormat2.getCode()|thinScreenFormatCompressed.getCode()),
    thinScreenFormat8(8),
    thinScreenFormat8z(thinScreenFormat8.getCode()|thinScreenFormatCompressed.getCode()),
    thinScreenFormat16(16),
    thinScreenFormat16z(thinScreenFormat16.getCode()|thinScreenFormatCompressed.getCode()),
    thinScreenFormat24(24),
    thinScreenFormat24z(thinScreenFormat24.getCode()|thinScreenFormatCompressed.getCode()),
    thinScreenFormat32(32),
    thinScreenFormat32z(thinScreenFormat32.getCode()|thinScreenFormatCompressed.getCode());

    private static final SparseArray valuesByCode = new SparseArray();

    static {
        for (ThinScreenFormat thinScreenFormat : EnumSet.allOf(ThinScreenFormat.class)) {
            if (valuesByCode.indexOfKey(thinScreenFormat.getCode()) < 0) {
                valuesByCode.put(thinScreenFormat.getCode(), thinScreenFormat);
            }
        }
    }

    /**
     * Returns null for unlisted codes such as 4, while 9 resolves to thinScreenFormat8z and 1 to
     * thinScreenFormatCompressed.
     */
    public static ThinScreenFormat fromCode(int code) {
        return (ThinScreenFormat)valuesByCode.get(code);
    }

    private final int code;

    private ThinScreenFormat(int code) {
        this.code = code;
    }
    public final int getCode() {
        return code;
    }
}
