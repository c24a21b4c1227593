/*
 * Extends the HTTP connection for HTTPS when the request URL carries an IP instead of the host
 * name. setConnection runs on every connect and installs two helpers. A socket factory re-wraps
 * the plain TCP socket in TLS, with SNI set from the Host header. A hostname verifier checks the
 * certificate against the stored host rather than the IP in the URL. Both are built per connection
 * because the factory reads that connection's own request headers.
 */
package dorvera.help;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpsConnect extends HttpConnect {
    public HttpsConnect(String host, String path, String ip) {
        super(host, path, ip);
    }

    /**
     * Ignores the hostname the connection passes in, which is the IP, and asks the default
     * verifier about the stored host name instead.
     */
    private class HostVerifier implements HostnameVerifier {
        private String host;

        public HostVerifier(String host) {
            this.host = host;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(host, session);
        }
    }

    private class TlsSniSocketFactory extends SSLSocketFactory {
        private final String TAG = TlsSniSocketFactory.class.getSimpleName();
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        private HttpsURLConnection conn;

        public TlsSniSocketFactory(HttpsURLConnection conn) {
            this.conn = conn;
        }

        /**
         * Takes the socket already connected to the IP and reads its remote address, closing it
         * when autoClose is set. It then opens a new TLS socket to the same address and port.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            // The Host header holds the real name set by the parent's setConnection; the host
            // argument, here the IP, is only the fallback.
            String peerHost = this.conn.getRequestProperty("Host");
            if (peerHost == null)
                peerHost = host;
            InetAddress address = socket.getInetAddress();
            if (autoClose) {
                // we don't need the socket any more
                socket.close();
            }
            SSLCertificateSocketFactory ssf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                    .getDefault(0);
            SSLSocket ss = (SSLSocket) ssf.createSocket(address, port);
            // set up SNI before the handshake
            ss.setEnabledProtocols(ss.getSupportedProtocols());
            // The name must be set before getSession, because getSession starts the handshake and
            // the server chooses its certificate from the SNI name.
            ssf.setHostname(ss, peerHost);
            // verify hostname and certificate
            SSLSession session = ss.getSession();
            // A mismatch throws instead of returning the socket, so the request fails before any
            // data is sent.
            if (!hostnameVerifier.verify(peerHost, session))
                throw new SSLPeerUnverifiedException("Cannot verify hostname: "
                        + peerHost);
            return ss;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket(InetAddress localAddress, int localPort,
                                   InetAddress remoteAddress, int remotePort) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress,
                                   int localPort) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket() throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException,
                UnknownHostException {
            return null;
        }
    }

    @Override
    protected void setConnection() throws IOException {
        super.setConnection();
        // The super call runs first so the Host header exists when the factory later reads it. The
        // cast holds because the URL keeps its https scheme, which yields an HttpsURLConnection.
        HttpsURLConnection httpsConnection = (HttpsURLConnection) this.connection;
        httpsConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsConnection));
        httpsConnection.setHostnameVerifier(new HostVerifier(host));
    }

}
