package com.lantarex.thinclient.appliance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NameServerProbe
{
    // ===========================================================
    // Static Methods
    // ===========================================================
    /** Sends the name server handshake followed by the two values, then reads
     * one line of reply.
     *
     * @param inStream The stream the reply is read from.
     * @param outStream The stream the request is written to.
     * @param newDomainName The first value sent.
     * @param newDomainValue The second value sent.
     * @return <code>true</code> if the reply line starts with <code>"0 "</code>,
     * <code>false</code> otherwise.
     * @throws IOException If reading or writing fails.
     */
    public static boolean checkNameServer(
            InputStream inStream,
            OutputStream outStream,
            String newDomainName,
            String newDomainValue)
        throws IOException
    {
        // Always overwritten below from the reply.
        boolean accepted = true;
        String request = "GET /ns HTTP/1.1\r\n\r\n";
        // Request layout: an HTTP GET line followed by a blank line, then the four header bytes,
        // then name and value, each ended by a newline. String bytes use the platform default
        // charset.
        outStream.write(request.getBytes());
        byte[] header = {'N', 'S', '0', '1'};
        outStream.write(header);
        String nameLine = newDomainName + "\n";
        outStream.write(nameLine.getBytes());
        String valueLine = newDomainValue + "\n";

        outStream.write(valueLine.getBytes());
        outStream.flush();
        // Read a single line of reply.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte [] ch = new byte [1];
        // Reads one byte at a time so that nothing past the newline is consumed. End of stream
        // also ends the loop, leaving a partial or empty line.
        while (inStream.read(ch) > 0)
        {
                if(ch[0] == '\n')
                {
                    break;
                }
            b.write(ch);
        }
        // The newline itself is not included. For example, "0 ok" gives true, while "0", "1 err"
        // or an empty reply give false.
        byte[] val = b.toByteArray();
        // Only a reply starting with "0 " is accepted.
        if(val.length > 1 && (val[0] == '0' && val[1] == ' '))
        {
            accepted = true;
        }
        else
        {
            accepted = false ;
        }
        return accepted;
    }

}
