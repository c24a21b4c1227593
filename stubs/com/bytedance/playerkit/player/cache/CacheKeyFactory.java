// Stand-in for the Volcengine player kit's cache-key factory, which can't be had here: names the cache
// file of a URL (the URL without its query).
package com.bytedance.playerkit.player.cache;

public interface CacheKeyFactory {
    CacheKeyFactory DEFAULT = url -> {
        if (url == null) return null;
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    };

    String generateCacheKey(String url);
}
