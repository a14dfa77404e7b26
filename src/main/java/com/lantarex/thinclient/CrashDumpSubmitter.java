package com.lantarex.thinclient;

import com.lantarex.utility.misc.NullChecks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts each crash dump file in the directory to the crash server, one request per file.
 */
public final class CrashDumpSubmitter extends Thread
{
    File directory;

    /**
     * Creates a submitter for the crash dumps in the given directory.
     */
    public CrashDumpSubmitter(File directory)
    {
        NullChecks.assertNoNulls(directory);

        this.directory = directory;

        this.setName("Crash Dump Submitter");
    }

    /**
     * Does the work of sending the crashdumps as a separate thread.
     */
    public final void run()
    {
        String files[] = directory.list(new CrashDumpFilter());
        // list returns null when the directory is missing or unreadable; nothing is sent then.
        if (files == null)
            return;

        for (int i = 0; i < files.length; i++)
        {
            File currentFile = new File(directory, files[i]);
            try
            {
                // Open a connection to the webserver, and begin
                // sending the information to that server.
                URL url =
                    new URL("https://crashdump.example");
                HttpURLConnection conn =
                    (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                // This boundary must stay in step with the separators CrashDumpWriter puts in each
                // file.
                conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=---------------------------7d43722015402c8");

                DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

                // Create the data input stream for the file.
                DataInputStream inputStream =
                    new DataInputStream(
                        new FileInputStream(currentFile.getAbsoluteFile()));

                byte[] buffer = new byte[8192];
                int bytesRead, totalWritten;
                totalWritten = 0;

                // Read and write errors are swallowed. The loop ends after the first read that
                // returns fewer than 8192 bytes, including 0 after an error and -1 at end of file.
                do
                {
                    bytesRead = 0;
                    try
                    {
                        bytesRead = inputStream.read(buffer);
                    }
                    catch (IOException e)
                    {
                    }

                    if (bytesRead > 0)
                    {
                        try
                        {
                            outputStream.write(buffer, 0, bytesRead);
                            totalWritten += bytesRead;
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
                while (bytesRead >= 8192);

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                // Reading the response code completes the request.
                int status = conn.getResponseCode();

                // Only delete the file if we actually wrote something out,
                // that is if the data we wrote is greater than 0 in size.
                if (totalWritten > 0 && status >= 200 && status < 300)
                {
                    // The file is removed once any byte was sent and the server took it; empty
                    // or refused files stay for a later run.
                    currentFile.delete();
                }
            }
            catch (Exception e)
            {
                // A failure on one file only skips that file; the rest are still tried.
                e.printStackTrace();
            }
        }
    }

}
