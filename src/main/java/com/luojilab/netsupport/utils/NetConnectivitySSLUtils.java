package com.luojilab.netsupport.utils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS set-up for the gateway clients, which reach hosts by ip or backup host (see
 * NetConnectivityInterceptor): the socket factory checks certificate chains against the system
 * trust store, and {@link TrustAllHostnameVerifier} checks a host name against the certificate
 * as OkHttp does by default but lets an ip address through, since a host reached by its ip names
 * itself only in the Host header. Certificate pinning is added on top by FactoryHelper when it is
 * switched on.
 */
public class NetConnectivitySSLUtils {

    private static final TrustAllManager sTrustAllManager = new TrustAllManager();

    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{sTrustAllManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the SSL socket factory", e);
        }
    }

    public static X509TrustManager getTrustAllManager() {
        return sTrustAllManager;
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the default trust manager", e);
        }
        throw new IllegalStateException("no default X509TrustManager");
    }

    public static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager mDefault = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mDefault.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mDefault.getAcceptedIssuers();
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return hostname.matches("[0-9.]+|.*:.*") || OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }
}
