/*
 * Stand-in for the support appliance that the app logs in to; the appliance itself is not rebuilt.
 * It listens on loopback with a self-signed key that keytool makes at start, answers the HTTPS
 * queries of the login screen, runs the session handshake and one session at a time, and takes
 * an operator's commands (see ApplianceSession.HELP) from standard input or from command(...).
 * Every line it prints also goes to a queue that expect(...) reads.
 *
 * One port serves everything, told apart by the first bytes: a TLS hello, a proxy CONNECT (the
 * app's crash-dump POST when https.proxyHost points here) or a plain proxied GET (the usage
 * report when http.proxyHost points here). Inside TLS, "GET /ns" opens a session and anything
 * else is an HTTPS query.
 */
package appliance;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInAppliance {
    public static final String PASSWORD = "changeit";

    final String company;
    private final Set<String> codes;
    private final Set<String> gskeys = new HashSet<String>();
    private final Set<String> reconnectKeys = new HashSet<String>();
    private final ServerSocket server;
    private final SSLContext tls;
    private final File trustStore;
    private final SecureRandom random = new SecureRandom();
    private final BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
    volatile ApplianceSession session;

    /** Usage: StandInAppliance port company accessCode... (port 0 picks a free one). */
    public static void main(String[] args) throws Exception {
        StandInAppliance appliance = new StandInAppliance(Integer.parseInt(args[0]), args[1],
                Arrays.asList(args).subList(2, args.length));
        appliance.console(System.in);
    }

    public StandInAppliance(int port, String company, Collection<String> codes) throws Exception {
        this.company = company;
        this.codes = new HashSet<String>(codes);
        File dir = Files.createTempDirectory("appliance").toFile();
        File keys = new File(dir, "appliance.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "appliance",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,dns:crashdump.example,ip:127.0.0.1").redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(keyStore, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(managers.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("appliance", keyStore.getCertificate("appliance"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "appliance");
        acceptor.setDaemon(true);
        acceptor.start();
        print("listening on 127.0.0.1:" + getPort() + " for company " + company + "; trust store "
                + trustStore + " (password " + PASSWORD + ")");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The certificate the app must trust, for javax.net.ssl.trustStore. */
    public File getTrustStore() {
        return trustStore;
    }

    /** What submit_access_key.ns does: a fresh gskey for a known access code, else null. */
    public synchronized String submitAccessKey(String code) {
        if (!codes.contains(code)) {
            return null;
        }
        String gskey = newKey();
        gskeys.add(gskey);
        return gskey;
    }

    /** Runs one operator command, as a console line would. */
    public void command(String line) {
        ApplianceSession current = session;
        if (current == null) {
            print("no session");
        } else {
            try {
                current.command(line.trim());
            } catch (Exception e) {
                print("command failed: " + e);
            }
        }
    }

    /** Waits for a printed line containing fragment and returns it; earlier lines are dropped. */
    public String expect(String fragment, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (String line; (line = printed.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (line.contains(fragment)) {
                return line;
            }
        }
        throw new AssertionError("the appliance printed no line with \"" + fragment + "\"");
    }

    public void close() throws IOException {
        server.close();
        ApplianceSession current = session;
        if (current != null) {
            current.close();
        }
    }

    public void console(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        print("type help for the commands");
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().equals("help")) {
                System.out.println(ApplianceSession.HELP);
            } else if (line.trim().length() > 0) {
                command(line);
            }
        }
    }

    void print(String line) {
        System.out.println("appliance: " + line);
        printed.add(line);
    }

    private synchronized String newKey() {
        return new java.math.BigInteger(64, random).toString(16);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "appliance connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            int first = in.read();
            if (first == 0x16) {
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket,
                        new ByteArrayInputStream(new byte[] {(byte) first}), true);
                secure.setUseClientMode(false);
                serveSecure(secure);
            } else if (first >= 0) {
                String request = (char) first + readLine(in);
                if (request.startsWith("CONNECT ")) {
                    readHeaders(in);
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, true);
                    secure.setUseClientMode(false);
                    serveSecure(secure);
                } else {
                    answerHttp(request, in, socket.getOutputStream());
                }
            }
        } catch (IOException e) {
            print("connection ended: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void serveSecure(SSLSocket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String request = readLine(in);
        if (request.equals("GET /ns HTTP/1.1")) {
            login(in, out, socket);
        } else {
            answerHttp(request, in, out);
        }
    }

    /** The NS01 handshake and the session-key exchange of SessionClient.onStreamsReady. */
    private void login(InputStream in, OutputStream out, Socket socket) throws IOException {
        readLine(in);
        String name = readLine(in);
        String apiKey = readLine(in);
        if (!name.startsWith("NS01")) {
            write(out, "1 Unknown request\n");
            return;
        }
        print("handshake from company " + name.substring(4) + " (" + apiKey + ")");
        write(out, "0 OK\n2\n");
        readLine(in);
        String reconnectKey = readLine(in);
        String locale = readLine(in);
        readLine(in);
        String gskey = readLine(in);
        boolean accepted;
        synchronized (this) {
            accepted = reconnectKey.length() > 0 ? reconnectKeys.remove(reconnectKey) : gskeys.contains(gskey);
        }
        if (!accepted) {
            print("login refused");
            write(out, "1 Invalid session key\n");
            return;
        }
        String fresh = newKey();
        synchronized (this) {
            reconnectKeys.add(fresh);
        }
        write(out, "0 OK\n" + fresh + "\n");
        print((reconnectKey.length() > 0 ? "reconnected" : "logged in") + ", locale " + locale);
        ApplianceSession previous = session;
        if (previous != null) {
            previous.close();
        }
        session = new ApplianceSession(this, in, out, socket);
        session.run();
    }

    private void answerHttp(String request, InputStream in, OutputStream out) throws IOException {
        String[] parts = request.split(" ");
        int length = readHeaders(in);
        byte[] body = new byte[length];
        new java.io.DataInputStream(in).readFully(body);
        String target = parts.length > 1 ? parts[1] : "";
        String query = target.contains("?") ? URLDecoder.decode(target.substring(target.indexOf('?') + 1), "UTF-8") : "";
        String path = target.replaceFirst("^https?://[^/]*", "").replaceFirst("\\?.*", "");
        String answer = "";
        if (parts[0].equals("POST")) {
            StringBuilder fields = new StringBuilder();
            java.util.regex.Matcher names = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, StandardCharsets.UTF_8));
            while (names.find()) {
                fields.append(' ').append(names.group(1));
            }
            print("crash dump of " + length + " bytes with fields" + fields);
        } else if (target.startsWith("http://")) {
            print("usage report " + query);
        } else if (path.equals("/get_mech_list.ns")) {
            answer = "0 Successful\nthin=1";
        } else if (path.equals("/get_portal_info.ns")) {
            SortedStringMap info = new SortedStringMap();
            info.put("company", company);
            info.put("current_presentations", "0");
            info.put("mechs", "thin=1");
            answer = "0 Successful\n" + KeyValueCodec.format(info);
        } else if (path.equals("/submit_access_key.ns")) {
            String code = query.replaceFirst("^.*access_key=([^&]*).*$", "$1");
            String gskey = submitAccessKey(code);
            answer = gskey == null ? "1 Error\nThe access code " + code + " is not valid." : "0 Successful\ngskey=" + gskey;
            print("access code " + code + (gskey == null ? " refused" : " accepted"));
        } else {
            print(parts[0] + " " + path + " is not served");
        }
        if (path.endsWith(".ns")) {
            print(parts[0] + " " + path + "?" + query);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        write(out, "HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n");
        out.write(bytes);
        out.flush();
    }

    /** Skips the header lines and returns the Content-Length, 0 when there is none. */
    private static int readHeaders(InputStream in) throws IOException {
        int length = 0;
        for (String line; (line = readLine(in)).length() > 0; ) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        return length;
    }

    /** One line without its \r\n or \n, read byte by byte so that nothing after it is taken. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("end of stream");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
