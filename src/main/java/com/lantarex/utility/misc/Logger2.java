package com.lantarex.utility.misc;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide logger that is set once through setInstance. The static helpers send everything
 * through that instance to log().
 */
public abstract class Logger2 {
    private static Logger2 instance = null;
    
    /**
     * Throws instead of returning null, so every static logging call fails at once until an
     * instance is installed.
     */
    public static Logger2 getInstance() {
        if(instance == null) {
            throw new NullPointerException("No blog has been set. Did you forget to call Blog.setBlog at the start of your application?");
        }
        return Logger2.instance;
    }
    
    /**
     * A Class gives its name, a String is used as is, and anything else gives its runtime class
     * name. A null src throws NullPointerException.
     */
    private static String toLogName(Object src) {
        String name;
        if(src instanceof Class) {
            name = ((Class)src).getName();
        } else if(src instanceof String) {
            name = src.toString();
        } else {
            name = src.getClass().getName();
        }
        return name;
    }
    
    public static String stackTraceToString(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
    
    public static void setInstance(Logger2 instance) {
        if(instance == null) {
            throw new NullPointerException("Instance passed in to setBlog may not be null!");
        }
        // Installing the same object again is allowed, so repeated setup code does not throw.
        if(Logger2.instance == instance) {
            //Nothing to do, we're already set.
            return;
        }
        // Any different second instance is rejected, which keeps one logger for the process.
        if(Logger2.instance != null) {
            throw new RuntimeException("Cannot setBlog more than once per application!");
        }
        Logger2.instance = instance;
    }
    
    public static void info(Object src, String msg) {
        getInstance().info2(src, msg);
    }

    public final void info2(Object src, String msg) {
        log(LogLevel.INFO, toLogName(src), msg);
    }
    
    public final void warning2(Object src, Throwable ex) {
        warning2(src, stackTraceToString(ex));
    }
    
    /**
     * Resolves to the String overload, so the stack trace text is logged at WARNING.
     */
    public static void warning(Object src, Throwable ex) {
        warning(src, stackTraceToString(ex));
    }
    
    public static void debug(Object src, String msg) {
        getInstance().debug2(src, msg);
    }
    
    public final void debug2(Object src, String msg) {
        log(LogLevel.DEBUG, toLogName(src), msg);
    }

    public final void error2(Object src, Throwable ex) {
        error2(src, stackTraceToString(ex));
    }
    
    public static void error(Object src, Throwable ex) {
        error(src, stackTraceToString(ex));
    }

    public static boolean isInstalled() {
        return instance != null;
    }
    
    public static void warning(Object src, String msg) {
        getInstance().warning2(src, msg);
    }
    
    public final void warning2(Object src, String msg) {
        log(LogLevel.WARNING, toLogName(src), msg);
    }
    
    public static void error(Object src, String msg) {
        getInstance().error2(src, msg);
    }

    public final void error2(Object src, String msg) {
        log(LogLevel.ERROR, toLogName(src), msg);
    }
    
    public abstract void log(LogLevel level, String src, String msg);
}
