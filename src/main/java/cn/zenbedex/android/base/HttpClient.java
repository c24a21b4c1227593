/*
 * Sends a byte body to a URL whose query string is built from a parameter map, and returns the
 * response text. send joins the map's non-null entries into a query, appends it to the base URL
 * and passes the result, with a decoded header value, to doRequest. doRequest opens a connection
 * that skips any proxy, installs TlsSocketFactory and, for type 2, the shared hostnameVerifier on
 * secure connections, writes the body and reads the reply. On status 200 the optional
 * HeaderCallback sees the headers before the body is read; any other status returns a decoded
 * message with the code appended. Every literal is kept as hex text and turned into a string by
 * decodeString at run time.
 */
package cn.zenbedex.android.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import cn.zenbedex.android.config.SdkConfig;
import cn.zenbedex.android.base.util.LogUtil;

public class HttpClient {
    /**
     * Holds one decoded protocol name, which TlsSocketFactory sets on each socket it creates while
     * SdkConfig.TLS_ENABLED is true.
     */
    private static final String[] protocols;
    /**
     * Shared by all requests, but installed only on secure connections whose type argument is 2.
     */
    private static HostnameVerifier hostnameVerifier;

    static {
        decodeString("58181f25471f1f", 112);
        protocols = new String[]{decodeString("580e0933510909", 102)};
        hostnameVerifier = new HostVerifier();
    }

    /**
     * Hands every call to the socket factory of its own SSLContext; when SdkConfig.TLS_ENABLED is
     * true, it limits each new SSLSocket's enabled protocols to HttpClient.protocols.
     */
    public static final class TlsSocketFactory extends SSLSocketFactory {
        private SSLContext sslContext;

        public TlsSocketFactory(KeyManager[] keyManagerArr, TrustManager[] trustManagerArr, SecureRandom secureRandom) {
            try {
                this.sslContext = SSLContext.getInstance(decodeString("115b5c", 81));
                // Passing null for all three arguments makes the context use the platform's
                // default key managers, trust managers and random source.
                this.sslContext.init(null, null, null);
            } catch (Exception e) {
            }
        }

        public final String[] getDefaultCipherSuites() {
            return this.sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        public final String[] getSupportedCipherSuites() {
            return this.sslContext.getSocketFactory().getSupportedCipherSuites();
        }

        /**
         * All five createSocket overloads follow the same pattern: build the socket through the
         * context's factory, cast it to SSLSocket, then set its protocols when the flag is on.
         */
        public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            SSLSocket sock = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port);
            if (SdkConfig.TLS_ENABLED) {
                sock.setEnabledProtocols(HttpClient.protocols);
            }
            return sock;
        }

        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            SSLSocket sock = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
            if (SdkConfig.TLS_ENABLED) {
                sock.setEnabledProtocols(HttpClient.protocols);
            }
            return sock;
        }

        public final Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket sock = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port);
            if (SdkConfig.TLS_ENABLED) {
                sock.setEnabledProtocols(HttpClient.protocols);
            }
            return sock;
        }

        public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            SSLSocket sock = (SSLSocket) this.sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
            if (SdkConfig.TLS_ENABLED) {
                sock.setEnabledProtocols(HttpClient.protocols);
            }
            return sock;
        }

        /**
         * Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
         * socket also closes the one underneath.
         */
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            SSLSocket sock = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            if (SdkConfig.TLS_ENABLED) {
                sock.setEnabledProtocols(HttpClient.protocols);
            }
            return sock;
        }

        /**
         * Turns each pair of lowercase hex digits into a byte, so "0a0b" gives 10 and 11 before
         * unmasking. The first byte is xored with a constant, and each later byte with a fixed
         * value and the byte before it.
         */
        private static String decodeString(String encodedString, int key) {
            try {
                byte[] bytes = new byte[(encodedString.length() / 2)];
                char[] encodedChars = encodedString.toCharArray();
                String hexChars = "0123456789abcdef";
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) ((hexChars.indexOf(encodedChars[i << 1]) << 4) | hexChars.indexOf(encodedChars[(i << 1) + 1]));
                }

                // This variant uses a fixed xor value and ignores the key argument
                byte xorKey = (byte) 67;
                bytes[0] = (byte) (bytes[0] ^ 69);
                for (int i = 1; i < bytes.length; i++) {
                    // The loop runs forward over the array and overwrites it in place, so bytes[i
                    // - 1] is already unmasked when it is used; running it backwards would give
                    // other results.
                    bytes[i] = (byte) ((xorKey ^ bytes[i]) ^ bytes[i - 1]);
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * The type argument chooses the hostname handling for secure connections, and headerValue
     * becomes the value of one decoded request header. Network and stream errors are thrown to the
     * caller.
     */
    private static String doRequest(URL url, byte[] bytes, String headerValue, int type, HeaderCallback callback) throws Exception {
        HttpURLConnection connection;
        // The connection is cast to HttpsURLConnection only when the URL's protocol equals this
        // decoded scheme name.
        if (decodeString("645e424641", 50).equals(url.getProtocol())) {
            connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (type == 2) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
            ((HttpsURLConnection) connection).setSSLSocketFactory(type == 2 ? new TlsSocketFactory(null, null, null) : new TlsSocketFactory(null, null, null));
        } else {
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        connection.setRequestProperty(decodeString("4f69445f544e5f1c3c684c50", 53), headerValue);
        // The connect and read timeouts share one value, which HttpURLConnection reads as
        // milliseconds.
        connection.setConnectTimeout(SdkConfig.TIMEOUT);
        connection.setReadTimeout(SdkConfig.TIMEOUT);
        // setDoOutput must be true before getOutputStream is called, or writing the body fails.
        connection.setDoOutput(true);
        connection.setRequestMethod(decodeString("5c5d5e45", 50));
        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(bytes);
        outputStream.flush();
        // Blocks until the status line arrives; a timeout here throws and reaches the caller of
        // send.
        int responseCode = connection.getResponseCode();
        InputStream inputStream;
        BufferedReader bufferedReader;

        if (responseCode == 200) {
            if (callback != null) {
                try {
                    // Errors from the callback are swallowed, so the body is still read and
                    // returned.
                    callback.onHeaders(connection.getHeaderFields());
                } catch (Exception e) {
                }
            }

            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, decodeString("793e2d742a", 79)));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // readLine drops line terminators, so a body with several lines comes back joined
                // into one string with no newlines.
                builder.append(line);
            }
            inputStream.close();
            outputStream.close();
            return builder.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A status other than 200, such as 404, yields the decoded text followed by "404". It is
        // logged and returned just like a body, so callers can tell the two apart only by their
        // content.
        stringBuilder.append(decodeString("4f547978737e6f2c3e7f707d717930742a6f6e7b6779656e3d3b7473793d", 8));
        stringBuilder.append(responseCode);
        String response = stringBuilder.toString();
        LogUtil.log(response);
        return response;
    }

    /**
     * params must be a non-null map with String keys and values, or the loop throws. Entries with
     * null values are left out of the query.
     */
    public static String send(final String url, Map params, final byte[] bytes, final int type, final HeaderCallback callback) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            if (entry.getValue() != null) {
                sb.append((String) entry.getKey());
                sb.append(decodeString("31", 81));
                // Only values are URL-encoded, using a decoded charset name; keys are appended
                // exactly as given.
                sb.append(URLEncoder.encode((String) entry.getValue(), decodeString("790a19401e", 123)));
                sb.append(decodeString("2a", 83));
            }
        }

        // Each pair adds a trailing separator, so for k1→v1 and k2→v2 the builder holds k1 s v1 t
        // k2 s v2 t. Removing the last character leaves t only between the pairs.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // The decoded separator is added to the base URL even when there are no parameters.
        final URL url2 = new URL(url + decodeString("33", 25) + sb.toString());
        return doRequest(url2, bytes, decodeString("6d40514d545b53444c575010115d464040080f565746555d", 33), type, callback);
    }

    /**
     * Called only for status 200, before the body is read, with the connection's full header map.
     */
    public interface HeaderCallback {
        void onHeaders(Map headers);
    }

    /**
     * Uses the same hex parsing as the nested version, but the per-byte mask comes from the key.
     * For key 50 the mask is 50 ^ 112 = 66, and the first byte is xored with 12.
     */
    private static String decodeString(String encodedString, int key) {
        try {
            byte[] bytes = new byte[(encodedString.length() / 2)];
            char[] encodedChars = encodedString.toCharArray();
            String hexChars = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexChars.indexOf(encodedChars[i << 1]) << 4) | hexChars.indexOf(encodedChars[(i << 1) + 1]));
            }

            byte xorKey = (byte) (key ^ 112);
            bytes[0] = (byte) (bytes[0] ^ 12);

            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) ((bytes[i] ^ xorKey) ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
