/*
 * Tracks resolved DNS entries and in-flight lookups per host. An LRU memory cache and a live map
 * hold CacheEntry objects, and per-host sorted sets hold active and stale DnsRequest objects. Each
 * cache read or removal here takes the cache's map lock before the cache's own lock, so the
 * nesting order stays the same. The request-set methods synchronize on the manager so their check,
 * change and drop-if-empty steps run as one unit. A connectivity broadcast with a new network type
 * refreshes and empties the memory cache, releases and clears live entries, then calls the HttpDns
 * service with a netchange stale reason.
 */
package app.dns.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.dns.cache.util.LruMemoryCache2;
import app.dns.cache.util.Logger2;
import app.dns.cache.util.NetworkUtils;

import com.bytedancehttpdns.httpdns.HttpDns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DnsCacheManager {
    /**
     * The LRU cache is capped at 100 entries; this class reads and changes its map, hit and miss
     * counts and size directly, under its locks.
     */
    public LruMemoryCache2<String, CacheEntry> memoryCache = new LruMemoryCache2<>(100);
    public ConcurrentMap<String, CacheEntry> liveEntries = new ConcurrentHashMap<>();
    public ConcurrentMap<String, Future<Void>> preloadTasks = new ConcurrentHashMap<>();
    public ConcurrentMap<String, Future<Void>> pendingTasks = new ConcurrentHashMap<>();
    public ConcurrentMap<String, ConcurrentSkipListSet<DnsRequest>> activeRequests = new ConcurrentHashMap<>();
    public ConcurrentMap<String, ConcurrentSkipListSet<DnsRequest>> staleRequests = new ConcurrentHashMap<>();
    public ConcurrentSkipListSet<String> hosts = new ConcurrentSkipListSet<>();
    public AtomicInteger requestCount = new AtomicInteger(0);
    public AtomicInteger clearCount = new AtomicInteger(0);
    /**
     * Stays -1 until the first non-sticky connectivity broadcast; the receiver compares the new
     * type with it and then stores the new type.
     */
    public int netType = -1;
    // On a network type change, drops all cached entries and triggers a new batch preload.
    public BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration reports the current state rather than
            // a change, so it is ignored and netType is left unchanged.
            if (this.isInitialStickyBroadcast()) return;

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                int netTypeNew = NetworkUtils.getNetType(context);
                if (netTypeNew != DnsCacheManager.this.netType) {
                    Logger2.log("c", "network changed, clear cache and re-batch-preload preload hosts, current net type is " + netTypeNew);

                    synchronized(DnsCacheManager.this.memoryCache.map) {
                        for (Map.Entry<String, CacheEntry> entry : DnsCacheManager.this.memoryCache.map.entrySet()) {
                            if (entry == null) continue;
                            // The service's b_3 flag decides whether each entry refreshes
                            // asynchronously or synchronously before the cache is trimmed.
                            if (HttpDns.getService().b_3.get()) {
                                entry.getValue().refreshAsync();
                            } else {
                                entry.getValue().refreshSync();
                            }
                        }
                        synchronized(DnsCacheManager.this.memoryCache) {
                            DnsCacheManager.this.memoryCache.trimToSize(-1);
                        }
                    }
                    for (Map.Entry<String, CacheEntry> entry : DnsCacheManager.this.liveEntries.entrySet()) {
                        if (entry == null) continue;
                        entry.getValue().release();
                    }
                    DnsCacheManager.this.liveEntries.clear();
                    // When the new type is -1, the cache is still emptied, but no stale notice or
                    // new batch is started.
                    if (netTypeNew != -1) {
                        HttpDns.getService().a(CacheEntry.StaleReason.CACHE_STALE_NETCHANGED);
                        HttpDns.getService().b();
                    }
                }
                // This runs for every non-sticky connectivity broadcast, so a later broadcast
                // reporting the same type leaves the caches alone.
                DnsCacheManager.this.netType = netTypeNew;
            }
        }
    };
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose obj is a DnsCacheManager are handled; what 10 resets clearCount
            // to 0, and other codes are ignored.
            if (msg == null || msg.obj == null || !(msg.obj instanceof DnsCacheManager)) {
                return;
            }
            if (msg.what == 10) {
                Logger2.log("c", "MSG_REMOVE_HTTPDNSDOMAIN_DARKROME");
                DnsCacheManager.this.clearCount.set(0);
            }
        }
    };

    /**
     * Reads the cache's map directly under both locks and counts the hit or miss itself; a null
     * key throws NullPointerException.
     */
    public CacheEntry getCachedEntry(String key) {
        synchronized(memoryCache.map) {
            synchronized(memoryCache) {
                if (key == null) {
                    throw new NullPointerException("key == null");
                } else {
                    CacheEntry entry = memoryCache.map.get(key);
                    if (entry != null) {
                        memoryCache.hitCount++;
                        return entry;
                    }
                    memoryCache.missCount++;
                    return null;
                }
            }
        }
    }

    /**
     * Drops the host's set once it is empty, so a host key exists only while it has stale
     * requests. Synchronized so that the contains, get and remove steps cannot interleave with the
     * other request methods.
     */
    public synchronized void removeStaleRequest(DnsRequest entry) {
        String host = entry.host;
        if (staleRequests.containsKey(host)) {
            staleRequests.get(host).remove(entry);
            if (staleRequests.get(host).isEmpty()) {
                staleRequests.remove(host);
            }
        }
    }

    public synchronized boolean isActiveRequest(DnsRequest entry) {
        // Set membership uses DnsRequest.compareTo, so a request matches only one with the same
        // timestamp and seq.
        return (activeRequests.containsKey(entry.host) && activeRequests.get(entry.host).contains(entry));
    }

    /**
     * Refreshes the entry in the mode the b_3 flag selects before removing it; a key that is not
     * cached does nothing.
     */
    public void evictEntry(String key) {
        CacheEntry entry = getCachedEntry(key);
        if (entry != null) {
            if (HttpDns.getService().b_3.get()) {
                entry.refreshAsync();
            } else {
                entry.refreshSync();
            }

            synchronized(memoryCache.map) {
                synchronized(memoryCache) {
                    // size is lowered only when remove actually found a mapping, so a removal that
                    // races in after the lookup is not counted twice.
                    if (memoryCache.map.remove(key) != null) {
                        memoryCache.size--;
                    }
                }
            }
        }
    }

    public synchronized void removeRequest(DnsRequest entry) {
        String host = entry.host;
        if (activeRequests.containsKey(host)) {
            activeRequests.get(host).remove(entry);
            if (activeRequests.get(host).isEmpty()) {
                activeRequests.remove(host);
            }
        }
    }

    /**
     * Creates the host's set on first use; a request that compares equal to one already present is
     * not added again.
     */
    public synchronized void addRequest(String host, DnsRequest request) {
        if (activeRequests.containsKey(host)) {
            activeRequests.get(host).add(request);
        } else {
            ConcurrentSkipListSet<DnsRequest> requests = new ConcurrentSkipListSet<>();
            requests.add(request);
            activeRequests.put(host, requests);
        }
    }

    public Future<Void> getPreloadTask(String key) {
        // containsKey and get are separate reads, so a removal between them also yields null.
        return preloadTasks.containsKey(key) ? preloadTasks.get(key) : null;
    }

    public CacheEntry getLiveEntry(String host) {
        return liveEntries.containsKey(host) ? liveEntries.get(host) : null;
    }
}
