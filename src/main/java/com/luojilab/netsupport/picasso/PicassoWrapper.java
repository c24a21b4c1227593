/*
 * Keeps one shared image loader built around PicassoDownloader, handed out through with(), and
 * adds an optional night-mode color filter to each load. The first with() call fixes the context,
 * creates the image cache directory, installs the downloader and a failure listener, and registers
 * the loader as its global singleton. The other methods pass straight through to that loader.
 */
package com.luojilab.netsupport.picasso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddpicasso.Picasso;
import com.luojilab.ddpicasso.RequestCreator;
import com.luojilab.ddpicasso.StatsSnapshot;
import com.luojilab.ddpicasso.Target;
import com.luojilab.ddpicasso.transformations.ColorFilterTransformation;

import java.io.File;

public class PicassoWrapper {

  /**
   * Read without a lock in with(); volatile lets the double-checked creation publish a fully built
   * wrapper.
   */
  private static volatile PicassoWrapper singleton;
  private Picasso mPicssso;
  private PicassoDownloader mDownloader;
  /**
   * Set only by the first with() call and used by every load method to look up night mode, so
   * contexts passed later are ignored.
   */
  private static Context sContext;
  /**
   * Resolved once at class load, so the application context must already exist; the external cache
   * is preferred and the internal cache is the fallback. IMAGE_CACHE_DIR is built from it at the
   * same moment, so reassigning this field later does not move the image cache.
   */
  public static String CACHE_DIR =
          (BaseApplication.getAppContext().getExternalCacheDir() != null
                  ? BaseApplication.getAppContext().getExternalCacheDir()
                  : BaseApplication.getAppContext().getCacheDir()).getAbsolutePath() + "/.luojilab_player/";
  public static final String IMAGE_CACHE_DIR = CACHE_DIR + "cache/";
  /**
   * Static and read only when a load fails, so a listener registered before or after with() is
   * still called.
   */
  private static PicassoListener listener;

  private PicassoWrapper(Picasso p, PicassoDownloader downloader) {
    mPicssso = p;
    mDownloader = downloader;
  }

  public void cancelRequest(ImageView view) {
    mPicssso.cancelRequest(view);
  }

  public void cancelRequest(Target target) {
    mPicssso.cancelRequest(target);
  }

  public void cancelRequest(RemoteViews remoteViews, int viewId) {
    mPicssso.cancelRequest(remoteViews, viewId);
  }

  public void cancelTag(Object tag) {
    mPicssso.cancelTag(tag);
  }

  public void pauseTag(Object tag) {
    mPicssso.pauseTag(tag);
  }

  public void resumeTag(Object tag) {
    mPicssso.resumeTag(tag);
  }

  public RequestCreator load(Uri uri) {
    return this.load(uri,false);
  }
  /**
   * skipNightMode keeps the original colors even while night mode is on.
   */
  public RequestCreator load(Uri uri, boolean skipNightMode) {
    RequestCreator requestCreator = mPicssso.load(uri);
    // 夜间模式
    if (NightModelManage.getInstance(sContext).getIsNightMode() && !skipNightMode) {
      requestCreator.transform(new ColorFilterTransformation(0x66000000));
    }
    return requestCreator;
  }

  public RequestCreator load(String path) {
    return this.load(path,false);
  }
  public RequestCreator load(String path, boolean skipNightMode) {
    // An empty string becomes null, so it reaches the loader the same way as a missing path.
    if (TextUtils.isEmpty(path)) {
      path = null;
    }
    RequestCreator requestCreator = mPicssso.load(path);
    // 夜间模式
    if (NightModelManage.getInstance(sContext).getIsNightMode() && !skipNightMode) {
      requestCreator.transform(new ColorFilterTransformation(0x66000000));
    }
    return requestCreator;
  }

  /**
   * This overload has no skip flag, so night mode always adds the filter here.
   */
  public RequestCreator load(File file) {
    RequestCreator requestCreator = mPicssso.load(file);
    // 夜间模式
    if (NightModelManage.getInstance(sContext).getIsNightMode()) {
      requestCreator.transform(new ColorFilterTransformation(0x66000000));
    }
    return requestCreator;
  }

  public RequestCreator load(int resourceId) {
    return this.load(resourceId,false);
  }

  public RequestCreator load(int resourceId, boolean skipNightMode) {
    RequestCreator requestCreator = mPicssso.load(resourceId);
    // 夜间模式
    if (NightModelManage.getInstance(sContext).getIsNightMode() && !skipNightMode) {
      requestCreator.transform(new ColorFilterTransformation(0x66000000));
    }
    return requestCreator;
  }

  public void invalidate(Uri uri) {
    mPicssso.invalidate(uri);
  }

  public void invalidate(String path) {
    mPicssso.invalidate(path);
  }

  public void invalidate(File file) {
    mPicssso.invalidate(file);
  }

  public void setIndicatorsEnabled(boolean enabled) {
    mPicssso.setIndicatorsEnabled(enabled);
  }

  public boolean areIndicatorsEnabled() {
    return mPicssso.areIndicatorsEnabled();
  }

  public void setLoggingEnabled(boolean enabled) {
    mPicssso.setLoggingEnabled(enabled);
  }

  public boolean isLoggingEnabled() {
    return mPicssso.isLoggingEnabled();
  }

  public StatsSnapshot getSnapshot() {
    return mPicssso.getSnapshot();
  }

  public void shutdown() {
    mPicssso.shutdown();
  }

  public static PicassoWrapper with(Context context) {

    if (singleton == null) {
      synchronized (PicassoWrapper.class) {
        if (singleton == null) {
          sContext = context;
          File cacheDir = new File(IMAGE_CACHE_DIR);
          // The directory is created before the downloader is built because the downloader sizes
          // its cache with StatFs on this path. The size is 2% of the volume, kept between 10 and
          // 100 MB; for example, a 32 GB volume gives about 655 MB, which is capped to 100 MB. If
          // StatFs rejects the path, the size falls back to 10 MB.
          if(!cacheDir.exists()){
            cacheDir.mkdirs();
          }

          Picasso.Builder builder = new Picasso.Builder(context);
          builder.listener(new Picasso.Listener() {
            @Override public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
              Log.e("PicassoWrapper", "onImageLoadFailed: " + e.toString());
              if (listener != null) listener.onImageLoadFailed(picasso, uri, e);
            }
          });

          PicassoDownloader picassoDownloader = new PicassoDownloader(cacheDir);
          builder.downloader(picassoDownloader);
          Picasso picasso = builder.build();
          Picasso.setSingletonInstance(picasso);
          singleton = new PicassoWrapper(picasso, picassoDownloader);
        }
      }
    }
    return singleton;
  }

  public static interface PicassoListener {
    void onImageLoadFailed(Picasso picasso, Uri uri, Exception e);
  }

  /**
   * Replaces any earlier listener; passing null stops forwarding, and failures are then only
   * logged.
   */
  public static void registePicassoListener(PicassoListener l) {
    listener = l;
  }

  public PicassoDownloader getDownloader() {
    return mDownloader;
  }

  /**
   * Clears only the wrapper reference and does not shut the loader down; the next with() call runs
   * the creation path again.
   */
  public static void release() {
    if (singleton != null) singleton = null;
  }
}
