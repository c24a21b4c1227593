/*
 * Glide app module that sets the disk cache's location and size and sends Glide's network loads
 * through a custom OkHttp client. applyOptions picks the cache directory and creates it if needed.
 * registerComponents first adds the progress and retry interceptors, then any interceptors, SSL
 * socket factory and hostname verifier held in AlbumAcquireUtils statics. It then replaces Glide's
 * GlideUrl loader with OkHttpUrlLoader. Glide calls these methods while it initializes, so the
 * statics must be set before Glide first starts.
 */
package com.luojilab.matisse;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class MyGlide4 extends AppGlideModule {
  private static final String TAG = "MyGlide4";

  private static String CACHE_DIR;
  private static String IMAGE_CACHE_DIR;

  @Override public boolean isManifestParsingEnabled() {
    return super.isManifestParsingEnabled();
  }

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    super.applyOptions(context, builder);

    File baseCacheDir = context.getApplicationContext().getExternalCacheDir();
    if (baseCacheDir == null) {
      baseCacheDir = context.getApplicationContext().getCacheDir();
    }
    CACHE_DIR = baseCacheDir.getAbsolutePath()
        + "/.luojilab_player/";
    // Glide's disk cache lives under <external cache dir>/.luojilab_player/cache/, or under the
    // internal cache dir when external storage is unavailable. The directory
    // is created up front if it is missing.
    IMAGE_CACHE_DIR = CACHE_DIR + "cache/";
    File imgCacheFile = new File(IMAGE_CACHE_DIR);
    if (!imgCacheFile.exists()) {
      imgCacheFile.mkdirs();
    }
    // 硬盘缓存位置及大小
    final int diskCacheSize = 200 * 1024 * 1024;
    // 200 * 1024 * 1024 = 209,715,200 bytes; the LRU cache evicts the least recently used entries
    // once it grows past this size.
    builder.setDiskCache(new DiskLruCacheFactory(imgCacheFile.getAbsolutePath(), diskCacheSize));
  }

  @Override public void registerComponents(Context context, Glide glide, Registry registry) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // OkHttp runs application interceptors in the order they were added. ProgressInterceptor
    // therefore strips the id tag before RetryUrlInterceptor sees the url, and it wraps whichever
    // response comes back, including a retried one.
    builder.addInterceptor(new ProgressInterceptor());
    builder.addInterceptor(new RetryUrlInterceptor());

    if (null != AlbumAcquireUtils.sInterceptorList && !AlbumAcquireUtils.sInterceptorList.isEmpty()) {
      for (Interceptor interceptor : AlbumAcquireUtils.sInterceptorList) {
        builder.addInterceptor(interceptor);
      }
    }
    if (null != AlbumAcquireUtils.sSSLSocketFactory) {
      builder.sslSocketFactory(AlbumAcquireUtils.sSSLSocketFactory);
    }
    if (null != AlbumAcquireUtils.sHostnameVerifier) {
      builder.hostnameVerifier(AlbumAcquireUtils.sHostnameVerifier);
    }
    OkHttpClient client = builder.build();

    // replace drops Glide's default GlideUrl-to-InputStream loaders, so every network image load
    // uses this client.
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
  }
}
