/*
 * Throws NullPointerException at the first null argument, numbering arguments from 1, so a null
 * second argument reports "argument 2".
 */
package com.lantarex.utility.misc;

public final class NullChecks {
    public static void assertNoNulls(Object... objs) {
        int i = 1;
        for (Object object : objs) {
            if (object == null) {
                throw new NullPointerException("Assertion failed on argument " + i);
            }
            i++;
        }
    }
}
