/*
 * Every log call ends in one abstract log(level, name, message) that a subclass implements,
 * installed once through setInstance. Static helpers look the instance up on each call, instance
 * methods turn the source object into a name, and Throwable overloads flatten the stack trace to
 * text first. An instance must be installed before any static helper runs; isInstalled lets setup
 * code check.
 */
package com.lantarex.utility.misc;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide logger that is set once through setInstance. The static helpers send everything
 * through that instance to log().
 */
public abstract class Logger {
    /**
     * Stays null until setInstance succeeds; after that it never changes.
     */
    private static Logger instance = null;
    
    /**
     * Throws instead of returning null, so every static logging call fails at once until an
     * instance is installed.
     */
    public static Logger getInstance() {
        if(instance == null) {
            throw new NullPointerException("No logger has been set. Did you forget to call Logger.setInstance at the start of your application?");
        }
        return Logger.instance;
    }
    
    /**
     * A Class gives its name, a String is used as is, and anything else gives its runtime class
     * name. A null src throws NullPointerException.
     */
    private static String toLogName(Object src) {
        String name;
        // Example: String.class gives java.lang.String, the string "net" stays "net", and an
        // activity object gives its runtime class name.
        if(src instanceof Class) {
            name = ((Class)src).getName();
        } else if(src instanceof String) {
            name = src.toString();
        } else {
            name = src.getClass().getName();
        }
        return name;
    }
    
    /**
     * Captures the full printStackTrace output, causes included, as one string.
     */
    public static String stackTraceToString(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
    
    public static void setInstance(Logger instance) {
        if(instance == null) {
            throw new NullPointerException("Instance passed in to setInstance may not be null!");
        }
        // Installing the same object again is allowed, so repeated setup code does not throw.
        if(Logger.instance == instance) {
            //Nothing to do, we're already set.
            return;
        }
        // Any different second instance is rejected, which keeps one logger for the process.
        if(Logger.instance != null) {
            throw new RuntimeException("Cannot setInstance more than once per application!");
        }
        // Reached only when no logger was installed before.
        Logger.instance = instance;
    }
    
    public static void info(Object src, String msg) {
        // Throws NullPointerException from getInstance while no logger is installed.
        getInstance().logInfo(src, msg);
    }

    public final void logInfo(Object src, String msg) {
        log(LogLevel.INFO, toLogName(src), msg);
    }
    
    /**
     * Both Throwable overloads log the stack trace text at the same level as their String
     * counterparts.
     */
    public final void logWarning(Object src, Throwable ex) {
        logWarning(src, stackTraceToString(ex));
    }
    
    /**
     * Resolves to the String overload, so the stack trace text is logged at WARNING.
     */
    public static void warning(Object src, Throwable ex) {
        warning(src, stackTraceToString(ex));
    }
    
    public static void debug(Object src, String msg) {
        getInstance().logDebug(src, msg);
    }
    
    public final void logDebug(Object src, String msg) {
        log(LogLevel.DEBUG, toLogName(src), msg);
    }

    public final void logError(Object src, Throwable ex) {
        logError(src, stackTraceToString(ex));
    }
    
    public static void error(Object src, Throwable ex) {
        error(src, stackTraceToString(ex));
    }

    /**
     * Lets setup code install a logger only when none exists, avoiding setInstance's exception for
     * a second instance.
     */
    public static boolean isInstalled() {
        return instance != null;
    }
    
    public static void warning(Object src, String msg) {
        getInstance().logWarning(src, msg);
    }
    
    public final void logWarning(Object src, String msg) {
        log(LogLevel.WARNING, toLogName(src), msg);
    }
    
    public static void error(Object src, String msg) {
        getInstance().logError(src, msg);
    }

    public final void logError(Object src, String msg) {
        log(LogLevel.ERROR, toLogName(src), msg);
    }
    
    /**
     * The only method a subclass implements; src arrives already turned into a name by toLogName.
     */
    public abstract void log(LogLevel level, String src, String msg);
}
