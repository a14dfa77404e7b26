/*
 * Collects crash details in static state shared with CrashDumpWriter: a dump directory, named
 * fields and an optional log file.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.SortedStringMap;

import java.io.File;

public abstract class CrashReporter
{
    static File crashdumpDir;

    static SortedStringMap fields = new SortedStringMap();

    static File logFile = null;

    public static void setCrashdumpDir(File crashdumpDir)
    {
        CrashReporter.crashdumpDir = crashdumpDir;
    }

    public static void addField(String key, String value)
    {
        fields.put(key, value);
    }

    /**
     * Adds the exception text and stack trace as fields and waits for CrashDumpWriter to finish
     * the dump, then kills the process. Errors while starting or joining the writer are ignored.
     */
    public static void reportCrash(Throwable ex)
    {
        String err = ex.toString();
        String call = Logger.stackTraceToString(ex);

        addField("ExceptionCode", err);
        addField("ExceptionAddress", call);

        CrashDumpWriter t = null;

        try
        {
            t = new CrashDumpWriter();
            t.start();
            t.join();
        }
        catch (Exception e)
        {
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
