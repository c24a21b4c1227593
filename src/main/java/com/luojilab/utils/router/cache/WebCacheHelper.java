package com.luojilab.utils.router.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddlibrary.utils.FileMd5Util;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.utils.security.MD5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import rx.functions.Action1;

public class WebCacheHelper {

  /**
   * Log tag, which is the class's simple name.
   */
  private static final String TAG = WebCacheHelper.class.getSimpleName();

  /** 标准静态文章页资源文件名 */
  public static final String CACHE_STANDARD_WEB_RESOURCE = "frame.html";
  /**
   * The frame page is written here first, so a failed write leaves an existing frame.html
   * untouched.
   */
  public static final String CACHE_STANDARD_WEB_RESOURCE_TEMP = "temp_frame.html";

  /**
   * Every path in this class is resolved against this directory.
   */
  public final static String CACHE_DIR = SYB_Config.CACHE_FILE_DIR;

  /** 标准静态文章页资源文件是否有正在下载 */
  private static boolean isArticleResDownloading = false;

  /**
   * Deletes depth-first, because File.delete fails on a non-empty directory. A missing path
   * returns quietly, and delete results are ignored, so partial failures go unreported.
   */
  public static void deleteFile(File oldPath) {
    if (!oldPath.exists()) { // 判断文件是否存在
      return;
    } else {
      if (oldPath.isFile()) { // 判断是否是文件
        oldPath.delete(); // 删除文件
      } else if (oldPath.isDirectory()) { // 否则如果它是一个目录
        File[] files = oldPath.listFiles(); // 声明目录下所有的文件 files[];
        if (files == null || files.length == 0) {
          oldPath.delete();
        } else {
          for (File file : files) { // 遍历目录下所有的文件
            deleteFile(file); // 把每个文件用这个方法进行迭代
          }
          oldPath.delete();
        }
      }
    }
  }

  /**
   * Returns immediately for a null or empty URL. The success callback stores a body under a name
   * derived from the URL.
   */
  public static void downloadRes(final Context context, final String url) {
    if (TextUtils.isEmpty(url)) return;
    DDLogger.d(TAG, "downloadRes：" + url);
    final File dir = new File(CACHE_DIR);
    Action1<ResponseBody> action =
        new Action1<ResponseBody>() {

          @Override
          public void call(ResponseBody responseBody) {
            try {
              // The same URL always hashes to the same name, so a repeated download overwrites the
              // earlier file.
              String filename = getFileName(url);
              File file = new File(dir, filename);
              writeBytesToFile(responseBody.bytes(), file);
            } catch (Exception e) {
              DDLogger.e(TAG, "downloadRes error:" + e.toString());
            }
          }
        };

    Action1<Throwable> errAction =
        new Action1<Throwable>() {

          @Override
          public void call(Throwable throwable) {}
        };
  }

  // 缓存标准静态文章页资源文件
  public synchronized static void downloadStandardArticleWebRes(
      final Context context, final String html) {
    // Empty input, or a run whose flag is still set, makes the call a no-op.
    if (TextUtils.isEmpty(html) || isArticleResDownloading) return;
    isArticleResDownloading = true;
    DDLogUtil.e("ArticleProxyActivity", "Articleweb：" + "downloadStandardArticleWebRes html= " + html);
    Log.d(TAG, "downloadStandardArticleWebRes：" + html);
    final File dir = new File(CACHE_DIR);
    Action1<ResponseBody> action =
        new Action1<ResponseBody>() {

          @Override
          public void call(ResponseBody responseBody) {
            try {
              // 先把成功下载的文件存储到临时文件中，再重命名
              File file = new File(dir, CACHE_STANDARD_WEB_RESOURCE_TEMP);
              writeBytesToFile(responseBody.bytes(), file);
              // The hash is saved before the rename, so the preference holds the hash of the
              // content that frame.html should carry.
              String md5 = FileMd5Util.getMD5(file);
              putWebResourceFileMd5(context, md5);
              File targetFile = new File(dir, CACHE_STANDARD_WEB_RESOURCE);
              // The old file is removed first because File.renameTo may not replace an existing
              // target.
              if (targetFile.exists()) {
                String targetFileMd5 = FileMd5Util.getMD5(targetFile);
                Log.d(TAG, "delete origin frame.xml md5=" + targetFileMd5);
                DDLogUtil.e("ArticleProxyActivity",
                        "Articleweb： delete origin frame.xml md5= " + targetFileMd5);
                targetFile.delete();
              }
              file.renameTo(targetFile);
              DDLogUtil.e("ArticleProxyActivity",
                      "Articleweb：" + "download file md5= " + md5 + "and renameTo path = " + targetFile.getAbsolutePath());
            } catch (Exception e) {
              Log.e(TAG, "downloadRes error:" + e.toString());
              DDLogUtil.e("ArticleProxyActivity",
                      "Articleweb：" + "downloadRes error: " + e.toString());
            }
            // Reached after success and after a caught exception, so a later call can run again.
            isArticleResDownloading = false;
          }
        };

    Action1<Throwable> errAction =
        new Action1<Throwable>() {

          @Override
          public void call(Throwable throwable) {
            // The failure path also clears the flag, or every later call would be skipped.
            isArticleResDownloading = false;
          }
        };
  }

  /**
   * byte[] to file
   */
  public static File writeBytesToFile(byte[] src, File destFile) {
    BufferedOutputStream bos = null;
    FileOutputStream fos = null;

    try {
      if (!destFile.exists()) {
        destFile.createNewFile();
      }
      fos = new FileOutputStream(destFile);
      bos = new BufferedOutputStream(fos);
      bos.write(src);
      // Flushing pushes the buffered bytes to the file before the streams are closed.
      bos.flush();
    } catch (Exception e) {
      DDLogger.e(TAG, "bytes to file error: " + e.toString());
      e.printStackTrace();
      throw new RuntimeException(e);
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
        if (fos != null) {
          // Closing bos already closes fos, so this second close has no further effect.
          fos.close();
        }
      } catch (IOException e) {
        DDLogger.e(TAG, "helper:get file from byte process error!");
        e.printStackTrace();
      }
    }
    return destFile;
  }

  private static String getFileName(String url) {
    // The MD5 of the URL becomes the cache file name.
    return MD5Util.makeMD5(url);
  }

  public static void clearCache(Context context) {}

  public static File getStandardArticleResourceFile(Context context) {
    // Only builds the path; the file may not exist.
    File cacheFileDirFile = new File(CACHE_DIR);
    return new File(cacheFileDirFile, CACHE_STANDARD_WEB_RESOURCE);
  }

  /** 取缓存目录下的html文件的file地址，不可用时返回空串 */
  public static String getStandardArticleWebInnerHtml(Context context) {
    Log.d(TAG, "invoke getStandardArticleWebInnerHtml");
    try {
      // 判断缓存文件md5值是否与保存的md5一致
      String md5 = WebCacheHelper.getWebResourceFileMd5(context);
      File targetFile = getStandardArticleResourceFile(context);
      // An empty default means a missing file never matches a stored hash, and logging prints no
      // null.
      String fileMd5 = "";
      if (targetFile.exists()) {
        fileMd5 = MD5Util.getFileMD5String(targetFile);
      }
      Log.d(TAG, "getStandardArticleWebInnerHtml md5=" + md5 + " fileMd5=" + fileMd5 + " exit=" + targetFile.exists());
      DDLogUtil.e("ArticleProxyActivity",
              "Articleweb： getStandardArticleWebInnerHtml md5=" + md5 + " fileMd5=" + fileMd5 + " exit=" + targetFile.exists());
      // Accepts the file if it exists and either no hash is stored or the hashes match. For
      // example, stored "abc" against a file hash of "abd" falls through and returns "".
      if (targetFile.exists() && (TextUtils.isEmpty(md5) || fileMd5.equals(md5))) {
        return "file://" + targetFile.getAbsolutePath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Logged on any rejection: a missing file, a hash mismatch or an exception.
    DDLogUtil.e("ArticleProxyActivity",
            "Articleweb： getStandardArticleWebInnerHtml Exception" );
    return "";
  }

  /**
   * 保存缓存文件的md5，用于校验缓存文件
   */
  public static void putWebResourceFileMd5(Context context, String md5) {
    // The "webcache" preferences and the "webresource_md5" key are shared with
    // getWebResourceFileMd5.
    SPUtilFav sp = new SPUtilFav(context, "webcache");
    sp.setSharedString("webresource_md5", md5);
  }

  private static String getWebResourceFileMd5(Context context) {
    SPUtilFav sp = new SPUtilFav(context, "webcache");
    // Gives getStandardArticleWebInnerHtml the hash to check the cached file against.
    return sp.getSharedString("webresource_md5");
  }

}
