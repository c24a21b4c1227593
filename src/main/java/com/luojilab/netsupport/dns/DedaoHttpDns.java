package com.luojilab.netsupport.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * Host to address lookups for the SoFix client and the host dispatcher. Answers are kept for ten
 * minutes, so a host looked up for the dispatcher is not resolved again for each request.
 */
public class DedaoHttpDns {
    private static final long TTL_MILLIS = TimeUnit.MINUTES.toMillis(10);

    private static final Map<String, CachedAddresses> sCache = new ConcurrentHashMap<>();

    private static final Dns sDns = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            return resolve(hostname);
        }
    };

    private static class CachedAddresses {
        final List<InetAddress> addresses;
        final long expireAt;

        CachedAddresses(List<InetAddress> addresses, long expireAt) {
            this.addresses = addresses;
            this.expireAt = expireAt;
        }
    }

    private DedaoHttpDns() {
    }

    public static Dns getDns() {
        return sDns;
    }

    private static List<InetAddress> resolve(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        CachedAddresses cached = sCache.get(hostname);
        if (cached != null && cached.expireAt > System.currentTimeMillis()) {
            return cached.addresses;
        }
        List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(hostname));
        sCache.put(hostname, new CachedAddresses(addresses, System.currentTimeMillis() + TTL_MILLIS));
        return addresses;
    }

    /**
     * The first IPv4 address of the host (an ip given as the host comes back as it is), or null
     * when it can't be resolved.
     */
    public static String convertHostToIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            List<InetAddress> addresses = resolve(host);
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
            return addresses.isEmpty() ? null : addresses.get(0).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Whether requests go through an HTTP proxy (set for the system or for the active network).
     */
    public static boolean detectIfProxyExist(Context context) {
        if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
            return true;
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ProxyInfo proxy = manager.getDefaultProxy();
        return proxy != null && !TextUtils.isEmpty(proxy.getHost());
    }
}
