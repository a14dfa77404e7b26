/*
 * Describes file attributes as bit flags and packs a set of them into one int.
 */
package com.lantarex.thin;

import android.util.SparseArray;

import com.lantarex.utility.misc.Logger;

import java.util.EnumSet;

public enum ThinFileFlag {
    thinFileRead(0x1),
    thinFileWrite(0x2),
    thinFileHidden(0x4),
    thinFileDirectory(0x8);
    @SuppressWarnings({"unchecked"})
    private static final SparseArray valuesByCode = new SparseArray();
    static {
        for (ThinFileFlag thinFileFlag : EnumSet.allOf(ThinFileFlag.class)) {
            if (valuesByCode.indexOfKey(thinFileFlag.getCode()) < 0) {
                valuesByCode.put(thinFileFlag.getCode(), thinFileFlag);
            }
        }
    }

    private final int code;

    //Combine a set of flags into a single code
    public static int combine(EnumSet<ThinFileFlag> flags) {
        if (getNoValueFlag() != null && flags.contains(getNoValueFlag())) {
            if (flags.size()>1) {
                Logger.getInstance().logError(ThinFileFlag.class, "Included "+getNoValueFlag().name()+", the \"no value set\" flag, but also included other values. This is a runtime error, and should be corrected.");
            }
            return getNoValueFlag().getCode();
        } else {
            int code =0;
            for (ThinFileFlag flag : flags) {
                code |= flag.getCode();
            }
            return code;
        }
    }

    /**
     * Looks up code 0, which none of the four constants declares.
     */
    private static ThinFileFlag getNoValueFlag() {
        return (ThinFileFlag)valuesByCode.get(0);
    }

    private ThinFileFlag(int code) {
        this.code = code;
    }
    public final int getCode() {
        return code;
    }

}
