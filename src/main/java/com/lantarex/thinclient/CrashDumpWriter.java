/*
 * Writes one crash dump file on its own thread from CrashReporter's static state. The collected
 * fields, then the log file if one is set, are encoded as a multipart/form-data body with a fixed
 * boundary. CrashDumpSubmitter later posts that body unchanged. The file goes into the dump
 * directory and is named after the current time in whole seconds.
 */
package com.lantarex.thinclient;

import com.lantarex.utility.misc.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class CrashDumpWriter extends Thread
{
    public final void run()
    {
        // Without a directory no file is written, and the error is logged only if a Logger is
        // installed.
        if (CrashReporter.crashdumpDir == null)
        {
            // No crashdump directory set, can't write the file.
            if (Logger.isInstalled())
            {
                Logger.getInstance().logError(this,
                    "The Crashdump storage directory has not been set.  Crashdumps are disabled!");
            }
        }
        else
        {
            try
            {
                // Figure out what to name the crash dump.
                String name =
                    "crashdump." +
                        String.valueOf(System.currentTimeMillis() / 1000);
                // Integer division drops the milliseconds, so 123456789 ms gives crashdump.123456,
                // the numeric suffix that CrashDumpFilter accepts.
                File f =
                    new File(
                        CrashReporter.crashdumpDir.getAbsolutePath(),
                        name);

                // Append is false, so an existing file with the same name is replaced.
                DataOutputStream outputStream =
                    new DataOutputStream(
                        new FileOutputStream(f.getAbsolutePath(), false)
                        );

                // Write the crash reporter fields.
                for (int i = 0, length = CrashReporter.fields.size(); i < length; i++)
                {
                    // Each field becomes one part: the key is quoted in the Content-Disposition
                    // header, and the value's string form is the body, all encoded as UTF-8.
                    String fieldName = "name=\"" + CrashReporter.fields.keyAt(i) + "\"";
                    Object fieldValue = CrashReporter.fields.get(CrashReporter.fields.keyAt(i));

                    outputStream.write(("-----------------------------7d43722015402c8" + "\r\nContent-Disposition: form-data; " + fieldName + "\r\n\r\n" + fieldValue + "\r\n").getBytes("UTF8"));
                }

                if (CrashReporter.logFile != null)
                {
                    String strLogHeader =
                        "-----------------------------7d43722015402c8"
                            + "\r\nContent-Disposition: form-data; name=\"LOG\"; filename=\""
                            + CrashReporter.logFile.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";

                    outputStream.write(strLogHeader.getBytes("UTF8"));

                    FileInputStream logInputStream = null;
                    try
                    {
                        logInputStream =
                            new FileInputStream(
                                CrashReporter.logFile);

                        int bytesRead = 0;
                        byte[] buffer = new byte[1024];
                        // The log bytes are copied raw in 1 KB chunks until read returns -1.
                        while ((bytesRead = logInputStream.read(buffer)) != -1)
                        {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    finally
                    {
                        // Runs even if the copy fails; that exception then reaches the outer
                        // catch.
                        if (logInputStream != null)
                            logInputStream.close();
                    }
                }

                // The boundary with two trailing dashes closes the multipart body.
                byte[] footer =
                    ("\r\n-----------------------------7d43722015402c8--\r\n").getBytes("UTF8");
                outputStream.write(footer);

                outputStream.flush();
                outputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
    }
}
