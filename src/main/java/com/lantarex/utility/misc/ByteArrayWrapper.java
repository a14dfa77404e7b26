/*
 * Gives a byte array value-based equality, hashing and ordering so it can serve as a map key. The
 * array is held by reference, not copied, so changing it after insertion changes the key's hash
 * and order.
 */
package com.lantarex.utility.misc;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A wrapper for a byte array, this is useful for using byte[] with the SortedMap class
 * because the byte[] does not override hashCode() or equals().
 */
public final class ByteArrayWrapper implements Comparable {
    private final byte[] data;
    private final int length;
    
    public ByteArrayWrapper(byte[] data) {
        if (data == null) {
            throw new NullPointerException();
        }
        
        this.data = data;
        this.length = data.length;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * Orders by length first, so any shorter array sorts earlier; equal lengths compare byte by
     * byte as signed values, e.g. {1,2} against {1,5} returns 2-5 = -3.
     */
    public final int compareTo(Object o) {
        ByteArrayWrapper a = (ByteArrayWrapper)o;
        
        if(data.length < a.data.length) {
            return -1;
        } else if(a.data.length < data.length) {
            return 1;
        }
        
        for(int i=0; i<data.length; i++) {
            int n = data[i] - a.data[i];
            if(n != 0) { return n; }
        }
        
        return 0;
    }
    
    public final boolean equals(Object obj) {
        if(!(obj instanceof ByteArrayWrapper)) { return false; }
        return Arrays.equals(data, ((ByteArrayWrapper)obj).data);
    }
    
    public final int hashCode() {
        return Arrays.hashCode(data);
    }
    
    public final String toString() {
        try {
            return new String(data, "UTF-8");
        } catch(UnsupportedEncodingException ex) {
            throw new Error(ex);
        }
    }
}
