/*
 * Unchecked exception carrying a reflection failure as its cause.
 */
package com.lantarex.utility.misc;

public final class ReflectionException extends RuntimeException {
    public ReflectionException(Throwable nested) {
        super(nested);
    }
}
