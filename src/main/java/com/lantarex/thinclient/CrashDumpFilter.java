package com.lantarex.thinclient;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Helper used to filter out all non crashdump files in the directory.
 */
final class CrashDumpFilter implements FilenameFilter
{
    /**
     * Returns true if the current filename starts
     * with 'crashdump.' and has a numeric suffix.
     */
    public final boolean accept(File dir, String filename)
    {
        if (filename.startsWith("crashdump."))
        {
            try
            {
                // crashdump. is 10 characters, so the suffix starts at 10. crashdump.1700000000
                // passes, while crashdump.txt and crashdump. fail.
                Integer.parseInt(filename.substring("crashdump.".length()));
                return true;
            }
            catch (Exception e)
            {
            }
        }

        return false;
    }
}
