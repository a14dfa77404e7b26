/*
 * Keeps one subclass instance in a static field; each setProvider call replaces the previous one.
 */
package com.lantarex.utility.misc;

public abstract class ProviderBase {
    private static ProviderBase provider = null;
    
    protected ProviderBase() {}

    public static void setProvider(ProviderBase provider) {
        ProviderBase.provider = provider;
    }
}
