/*
 * Stand-in for android.net.http.AndroidHttpClient, which the Android API no longer holds and no
 * registry serves: the two members that ApplianceSocketFactory calls, handing each request on to
 * Apache HttpClient 4.5. The client takes the JVM's proxy and trust-store settings. TLS goes
 * through the JVM's own sockets, because the Android class path keeps an older copy of httpclient's
 * org.apache.http.conn.ssl classes.
 */
package android.net.http;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Android's own AndroidHttpClient implements HttpClient directly; it is not a subclass of
 * CloseableHttpClient as here.
 */
public final class AndroidHttpClient extends CloseableHttpClient {
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    /**
     * The context is ignored here, while Android's newInstance uses a non-null context to set up
     * an SSL session cache.
     */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(HttpClientBuilder.create().useSystemProperties().setUserAgent(userAgent)
                .setSSLSocketFactory(new TlsSockets()).build());
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return delegate.execute(target, request, context);
    }

    @Override
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    @Override
    public void close() {
        try {
            delegate.close();
        } catch (IOException e) {
            // closing an idle client has nothing to report
        }
    }

    /** TLS with the JVM's default trust and host name check. */
    private static final class TlsSockets implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : new Socket();
            if (local != null) {
                plain.bind(local);
            }
            plain.connect(remote, timeout);
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            try {
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(null, null, null);
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, target, port, true);
                SSLParameters parameters = secure.getSSLParameters();
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                secure.setSSLParameters(parameters);
                secure.startHandshake();
                return secure;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
    }
}
