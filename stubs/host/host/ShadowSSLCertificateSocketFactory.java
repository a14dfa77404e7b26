/*
 * Stand-in for the device's platform TLS under Robolectric: android.net.SSLCertificateSocketFactory
 * needs Android's own Conscrypt build, which the Robolectric host lacks. This shadow makes its
 * sockets with the JVM's TLS instead, checking the certificate and the host name as the real one
 * does when validation is on. Registered in robolectric.properties.
 */
package host;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
    @Implementation
    protected Socket createSocket(String host, int port) throws IOException {
        // Unlike Android's factory, this ignores the instance's trust managers, handshake timeout
        // and insecure mode, and always validates with JVM defaults.
        SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
        SSLParameters parameters = socket.getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        socket.setSSLParameters(parameters);
        socket.startHandshake();
        return socket;
    }
}
