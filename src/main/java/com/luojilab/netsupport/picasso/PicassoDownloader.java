package com.luojilab.netsupport.picasso;

import android.net.Uri;
import android.os.StatFs;

import com.luojilab.ddpicasso.Downloader;
import com.luojilab.ddpicasso.NetworkPolicy;
import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public class PicassoDownloader implements Downloader {

  private static final int MIN_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
  private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100MB

  /**
   * Sizes the cache at 2% of the volume's total space (block count times block size), clamped to
   * 10MB..100MB. For example, a 64 GiB volume gives about 1.3 GB, capped to 100MB, and a 256 MiB
   * volume gives about 5 MB, raised to 10MB. If StatFs rejects the path, the 10MB minimum is used.
   */
  private static long calculateDiskCacheSize(File dir) {
    long size = MIN_DISK_CACHE_SIZE;
    try {
      StatFs statFs = new StatFs(dir.getAbsolutePath());
      long available = ((long) statFs.getBlockCountLong() * statFs.getBlockSizeLong());
      // Target 2% of the total space.
      size = available / 50;
    } catch (IllegalArgumentException e) {
      PicassoErrorReporter.report("errorMsg:" + e.toString());
      e.printStackTrace();
    }
    // Bound inside min/max size for disk cache.
    return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
  }

  private final Call.Factory client;
  private final Cache cache;

  /**
   * Create new downloader that uses the given OkHttp client and its cache.
   */
  public PicassoDownloader(OkHttpClient client) {
    this.client = client;
    this.cache = client.cache();
  }

  /**
   * Create new downloader that uses OkHttp. This will install an image cache into the specified
   * directory.
   *
   * @param cacheDir The directory in which the cache should be stored.
   */
  public PicassoDownloader(File cacheDir) {
    this(cacheDir, calculateDiskCacheSize(cacheDir));
  }

  /**
   * Create new downloader that uses OkHttp. This will install an image cache into the specified
   * directory.
   *
   * @param cacheDir The directory in which the cache should be stored.
   * @param maxSize The size limit for the cache.
   */
  public PicassoDownloader(File cacheDir, long maxSize) {
    this(new OkHttpClient.Builder()
            .cache(new Cache(cacheDir, maxSize))
            .retryOnConnectionFailure(true)
            .followSslRedirects(true)
            .followRedirects(true)
            .addInterceptor(new CaheInterceptor())
            .addNetworkInterceptor(new CaheInterceptor())
            .addInterceptor(new NetConnectivityInterceptor())
            .build());
    // Must come after this(...): the delegated constructor runs the field initializer that sets
    // sharedClient to true, so this line flips it afterward. Only a client built here owns its
    // cache.
    sharedClient = false;
  }
  private boolean sharedClient = true;

  /**
   * Any failure to find or invoke the non-public method is printed and swallowed, so the entry may
   * simply stay cached.
   */
  public void deleteDownloadCache(String url) {
    Request request = new Request.Builder()
            .url(url)
            .build();
    Cache cache = getCache();
    try {
      // Cache.remove is not public, so it is called reflectively.
      Method remove = Cache.class.getDeclaredMethod("remove", Request.class);
      remove.setAccessible(true);
      remove.invoke(cache, request);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Cache getCache() {
    // The cast holds because every constructor stores an OkHttpClient.
    return ((OkHttpClient) client).cache();
  }

  @Override public Response load(Uri uri, int networkPolicy) throws IOException {
    CacheControl cacheControl = null;
    // A policy of 0 sets no CacheControl, so OkHttp's normal HTTP caching rules decide.
    if (networkPolicy != 0) {
      if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
        cacheControl = CacheControl.FORCE_CACHE;
      } else {
        CacheControl.Builder builder = new CacheControl.Builder();
        if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
          builder.noCache();
        }
        if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
          builder.noStore();
        }
        cacheControl = builder.build();
      }
    }

    Request.Builder builder = new Request.Builder().url(uri.toString());
    if (cacheControl != null) {
      builder.cacheControl(cacheControl);
    }

    okhttp3.Response response = client.newCall(builder.build()).execute();
    int responseCode = response.code();
    // Redirects are already followed, so only unfollowed 3xx and error codes land here. The body
    // is closed before throwing so the connection is released.
    if (responseCode >= 300) {
      response.body().close();
      PicassoErrorReporter.report("errorCode:" + responseCode + " ,errorMsg:" + response.message() + " ,network:" + networkPolicy);
      throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
          responseCode);
    }

    // True whenever a cached copy took part, including one revalidated with the server.
    boolean fromCache = response.cacheResponse() != null;

    ResponseBody responseBody = response.body();
    // contentLength is -1 when the length is unknown. The stream stays open for the caller to
    // consume and close.
    return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
  }

  @Override public void shutdown() {
    // A cache passed in with an outside client is left open for its owner.
    if (!sharedClient && cache != null) {
      try {
        cache.close();
      } catch (IOException e) {
        PicassoErrorReporter.report("errorMsg:" + e.toString());
        e.printStackTrace();
      }
    }
  }
}
