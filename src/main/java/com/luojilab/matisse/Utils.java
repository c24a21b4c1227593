/*
 * Gathers screen-metric helpers, the status-bar height lookup, image-bound reading and the url
 * tagging scheme. addUrlTag appends URL_PART_TAG and a photo id to a url. isTagUrl, getUrlTag and
 * transformUrlClearTag recognize, read and strip that suffix. ProgressInterceptor strips the tag
 * before a url goes to the network, and ProgressResponseBody reads the id back to report which
 * photo's download progressed.
 */
package com.luojilab.matisse;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.luojilab.watcher.core.Photo;

import java.io.File;
import java.util.regex.Pattern;

public class Utils {
  /**
   * The marker is 9 characters long. isTagUrl and getUrlTag skip it with a hard-coded + 9, so
   * those offsets must change with it.
   */
  public static final String URL_PART_TAG = "_#*&&&#*_";

  /**
   * 仿照系统的机制, 把view的高度设为状态栏高度
   */
  public static void fitsSystemWindows(boolean enable, View view) {
    if (enable) {
      int h = calcStatusBarHeight(view.getContext());
      // Only the height field of the existing layout params is set; the view picks it up on its
      // next layout pass.
      view.getLayoutParams().height = h;
    }
  }

  public static int calcStatusBarHeight(Context context) {
    // -1 is returned when both the reflective and the resource lookup fail.
    int statusbarheight = -1;
    try {
      // Reads the internal dimension id by reflection. Any failure prints a stack trace and leaves
      // -1, which triggers the public resource lookup below.
      Class<?> clazz = Class.forName("com.android.internal.R$dimen");
      Object object = clazz.newInstance();
      int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
      statusbarheight = context.getResources().getDimensionPixelSize(height);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (statusbarheight < 0) {
      int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      // getIdentifier returns 0 when the resource is not found, and the -1 result then stands.
      if (resId > 0) {
        statusbarheight = context.getResources().getDimensionPixelSize(resId);
      }
    }
    return statusbarheight;
  }

  public static int getScreenWidthPx(Context context) {
    DisplayMetrics metric = getDisplayMetrics(context);
    return metric.widthPixels;
  }

  public static int getScreenHeight(Context context) {
    DisplayMetrics metric = getDisplayMetrics(context);
    return metric.heightPixels;
  }

  public static int getScreenDensity(Context context) {
    DisplayMetrics metric = getDisplayMetrics(context);
    // The cast truncates, so a density of 2.75 gives 2 and 1.5 gives 1.
    return (int) metric.density;
  }

  public static float getScreenDimension(Context context) {
    float width = Utils.getScreenWidthPx(context);
    // Usable height leaves out the status bar. If the bar lookup returned -1, the height comes out
    // one pixel larger than the screen height.
    float height = Utils.getScreenHeight(context) - Utils.calcStatusBarHeight(context);
    float dimen = 0.0f;
    // The ratio is width over usable height, for example 1080 / (1920 - 60) ≈ 0.58. It is 0 when
    // the height is not positive.
    if (height > 0 && height > 0) {
      dimen = width / height;
    }

    return dimen;
  }

  /**
   * 此处图片url为内部使用,会在Glide拉取url的时候,新写一个Interceptor把此url转换为正确的url
   */
  public static String addUrlTag(String url, Photo photo) {
    if (TextUtils.isEmpty(url)) {
      return url;
    } else {
      long id = photo.id();
      // photo must be non-null whenever url is non-empty. For example, "a.jpg" with id 42 gives
      // "a.jpg_#*&&&#*_42".
      return url.concat(URL_PART_TAG).concat(String.valueOf(id));
    }
  }

  public static String transformUrlClearTag(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    } else if (!isTagUrl(url)) {
      return url;
    } else {
      // lastIndexOf means only the final marker and the text after it are removed.
      return url.substring(0, url.lastIndexOf(URL_PART_TAG));
    }
  }

  public static boolean isTagUrl(String url) {
    if (TextUtils.isEmpty(url) || !url.contains(URL_PART_TAG)) {
      return false;
    }
    // The pattern accepts an optional sign followed by zero or more digits, so a url ending in the
    // bare marker also counts as tagged.
    String regExp = "^[-\\+]?[\\d]*$";
    Pattern pattern = Pattern.compile(regExp);
    // + 9 skips the marker itself, leaving only the text after it.
    String tagContext = url.substring(url.lastIndexOf(URL_PART_TAG) + 9);
    return pattern.matcher(tagContext).matches();
  }

  public static long getUrlTag(String url) {
    if (TextUtils.isEmpty(url)) {
      // -1 stands for "no tag", both for an empty url and for an untagged one.
      return -1;
    }
    if (!isTagUrl(url)) {
      return -1;
    }
    String tagContext = url.substring(url.lastIndexOf(URL_PART_TAG) + 9);
    // For example, "a.jpg_#*&&&#*_42" gives 42.
    return Long.parseLong(tagContext);
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    DisplayMetrics metric = new DisplayMetrics();
    try {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      // If the window service lookup fails, the metrics keep their default zero values, so the
      // width, height and density helpers return 0.
      wm.getDefaultDisplay().getMetrics(metric);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return metric;
  }

  public static RectF getImageSize(Context context, File imgPath) {
    if (imgPath != null && !TextUtils.isEmpty(imgPath.getAbsolutePath())) {
      BitmapFactory.Options op = new BitmapFactory.Options();
      // With inJustDecodeBounds, only the header is read and no pixels are allocated. outWidth and
      // outHeight stay non-positive when the file can't be decoded, which leads to the null return
      // below.
      op.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(imgPath.getAbsolutePath(), op); //读取图片信息
      int width = op.outWidth;
      int height = op.outHeight;
      return width > 0 && height > 0 ? new RectF(0f, 0f, width, height) : null;
    } else {
      return null;
    }
  }
}
