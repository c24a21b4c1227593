/*
 * Builds TLS objects from the platform's javax.net.ssl APIs: a socket factory trusting only the
 * X.509 certificates given as streams, optionally with client key managers; the platform default
 * X509TrustManager; and key managers read from a password-protected BKS keystore. Caught failures
 * are printed and yield null, so callers must check results for null.
 */
package com.luojilab.netsupport.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

    /**
     * Passes null key managers, so no client certificate is offered during the handshake.
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream... certificates) {

        return getSSLSocketFactory(null, certificates);
    }

    public static X509TrustManager getTrustManager() {
        try {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Anything other than exactly one X509TrustManager throws IllegalStateException, which
            // the catch below does not cover, so it reaches the caller.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:" +
                        Arrays.toString(trustManagers));
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SSLSocketFactory getSSLSocketFactory(KeyManager[] keyManagers, InputStream... certificates) {
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; a KeyStore must be loaded before entries can
            // be set.
            keyStore.load(null);

            // Aliases count only non-null streams: streams (a, null, b) become entries "0" and
            // "1".
            int index = 0;
            for (final InputStream certificate : certificates) {
                if (certificate == null) {
                    continue;
                }

                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate
                        (certificate));
                try {
                    // Each stream is closed here once its certificate is read, so callers must not
                    // reuse it.
                    certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Trust comes from the passed certificates alone, not from the platform CA set.
            trustManagerFactory.init(keyStore);
            sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static KeyManager[] getKeyManagers(InputStream is, String passWord) {
        try {
            // The same password unlocks the store and its private keys; a null password throws
            // NullPointerException outside the catch.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(is, passWord.toCharArray());
            KeyManagerFactory mgrFact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            mgrFact.init(clientKeyStore, passWord.toCharArray());
            return mgrFact.getKeyManagers();
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException
                e) {
            e.printStackTrace();
        }
        return null;
    }
}
