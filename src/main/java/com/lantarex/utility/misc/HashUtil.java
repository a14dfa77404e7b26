package com.lantarex.utility.misc;

import java.lang.reflect.Array;

public final class HashUtil {
    /*
    
       Returns the hash code of the object passed in. If the object is an array,
       the array will be recursed and the hash code object values contained within the array
       will be returned.
    
    */
    public static int appendHashCode(int hashCode, Object obj) {
        // Null adds 0 and arrays add each element in turn, so arrays with equal contents hash
        // alike. For example, appendHashCode(1, null) is 31.
        if(obj == null) {
            hashCode = (hashCode * 31) + 0;
        } else if(!obj.getClass().isArray()) {
            hashCode = (hashCode * 31) + obj.hashCode();
        } else {
            int length = Array.getLength(obj);
            for(int i=0; i<length; i++) {
                hashCode = appendHashCode(hashCode, Array.get(obj, i));
            }
        }
        return hashCode;
    }
}
