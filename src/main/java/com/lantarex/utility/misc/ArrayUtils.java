/*
 * Static helpers for byte arrays: copyRange copies a prefix up to an inclusive end index, copyOf
 * copies or zero-pads to a fixed length, and shared zero-length constants cover each primitive and
 * boxed element type.
 */
package com.lantarex.utility.misc;

/**
 * A useful assortment of static methods for dealing with arrays.
 */
public final class ArrayUtils {
    ////////////////////////////////////////////////////////////////////////
    // Empty array constants
    ////////////////////////////////////////////////////////////////////////

    public static final char[] EMPTY_CHAR_ARRAY = new char[0];
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final short[] EMPTY_SHORT_ARRAY = new short[0];
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final float[] EMPTY_FLOAT_ARRAY = new float[0];
    public static final double[] EMPTY_DOUBLE_ARRAY = new double[0];
    public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];
    public static final Character[] EMPTY_CHARACTER_OBJECT_ARRAY = new Character[0];
    public static final Byte[] EMPTY_BYTE_OBJECT_ARRAY = new Byte[0];
    public static final Short[] EMPTY_SHORT_OBJECT_ARRAY = new Short[0];
    public static final Integer[] EMPTY_INTEGER_OBJECT_ARRAY = new Integer[0];
    public static final Long[] EMPTY_LONG_OBJECT_ARRAY = new Long[0];
    public static final Float[] EMPTY_FLOAT_OBJECT_ARRAY = new Float[0];
    public static final Double[] EMPTY_DOUBLE_OBJECT_ARRAY = new Double[0];
    public static final Boolean[] EMPTY_BOOLEAN_OBJECT_ARRAY = new Boolean[0];

    /**
     * Copies input[0] through input[newEnd] inclusive, so newEnd 3 returns the four bytes
     * input[0..3]; newEnd must be below input.length or the read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] copyRange(byte[] input, int newEnd){
        int range = 0 - newEnd;
        // The length is the distance from index 0 to newEnd plus one, because both ends are
        // included.
        byte[] results = new byte[Math.abs(range)+1];
        int pos = 0;

        if(newEnd >= 0){
            int start = 0;
            for(int i = start;i <= newEnd; i++){
                results[pos] = input[i];
                pos++;
            }
        }else{
            int start = 0;
            for(int i = start;i >= newEnd; i--){
                results[pos] = input[i];
                pos++;
            }
        }

        return results;
    }

    /**
     * Copies the first length bytes of input; a length past the end of input pads with zeros.
     */
    public static byte[] copyOf(byte[] input, int length){
        byte[] results = new byte[length];
        // Math.min keeps the copy inside input when length is larger; a negative length has
        // already thrown NegativeArraySizeException from the allocation above.
        System.arraycopy(input, 0, results, 0, Math.min(length, input.length));
        return results;
    }
}
