/*
 * Opens the Matisse picker with fixed settings for images or videos, and opens a preview screen,
 * using filters and settings held in static fields. Each short acquireImages overload passes a
 * null camera-permission callback to its fuller sibling. The fuller sibling builds a fresh Bundle
 * holding nightModel, plus finishCancel where given, sets the same night flag on the shared image
 * filter, and chains the settings from Matisse.from(activity) to forResult(requestCode, bundle).
 * acquireVideos follows the same path with the video type set and the duration filter.
 * setNetConfig and registerLoadListener only store what they are given, for other code to read.
 */
package com.luojilab.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import com.luojilab.matisse.engine.impl.CombinationEngine;
import com.luojilab.matisse.filter.Filter;
import com.luojilab.matisse.internal.entity.CaptureStrategy;
import com.luojilab.matisse.internal.entity.IncapableCause;
import com.luojilab.matisse.internal.entity.Item;
import com.luojilab.matisse.internal.ui.PreviewEditActivity;
import com.luojilab.matisse.internal.utils.PhotoMetadataUtils;
import com.luojilab.matisse.listener.LoadListener;
import com.luojilab.matisse.listener.OnCheckedListener;
import com.luojilab.matisse.listener.OnSelectedListener;
import com.luojilab.matisse.ui.MatissePhoto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;

/**
 * Every member is static, so the engine, both filters and the network settings are process-wide:
 * two pickers opened with different night modes share one filter instance, and the last setNight
 * call wins.
 */
public class AlbumAcquireUtils {
  /**
   * Public and non-final, so other code can replace it; registerLoadListener checks it for null
   * before use.
   */
  public static CombinationEngine loadGlideEngine = new CombinationEngine();

  /**
   * Passed as the authority argument to the CaptureStrategy in every launch below, for images and
   * videos alike.
   */
  public static final String APPLICATION_ID = "com.luojilab.bschool.fileProvider";
  /**
   * Double-brace initialisation creates an anonymous HashSet subclass. The same instance goes to
   * Matisse.choose and is returned by ImageSizeFilter.constraintTypes, so any change to it alters
   * both.
   */
  private static HashSet<MimeType> chooseMimeTypes = new HashSet<MimeType>() {{
    add(MimeType.PNG);
    add(MimeType.JPEG);
    add(MimeType.WEBP);
    add(MimeType.BMP);
    add(MimeType.HEIC);
  }};

  // 15 MB
  private static ImageSizeFilter imageSizeFilter = new ImageSizeFilter(30000, 30000, 15728640);

  /**
   * Shared in the same way by acquireVideos and VideoSizeFilter.constraintTypes.
   */
  private static HashSet<MimeType> chooseVideoMimeTypes = new HashSet<MimeType>() {{
        add(MimeType.MPEG);
        add(MimeType.MP4);
        add(MimeType.QUICKTIME);
        add(MimeType.THREEGPP);
        add(MimeType.THREEGPP2);
        add(MimeType.MKV);
        add(MimeType.AVI);
  }};

  // 5 GB
  private static VideoSizeFilter videoSizeFilter = new VideoSizeFilter(5368709120L);

  /**
   * Set from the first activity passed to any acquire method and never overwritten after that; it
   * stays null until one of them runs.
   */
  public static Context applicationContext;



  public static void acquireImages(Activity activity, int requestCode, boolean nightModel) {
      acquireImages(activity, requestCode, nightModel, null);
  }

  /**
   * permissionCallBack may be null, as the shorter overload passes it. The night flag is written
   * to the shared filter before launch because that one instance outlives this call and later
   * copies the flag into each rejection. Selection is capped at 9 with camera capture on.
   */
  public static void acquireImages(Activity activity, int requestCode, boolean nightModel, Matisse.CameraPermissionCallBack permissionCallBack) {
    if (applicationContext == null) {
      applicationContext = activity.getApplicationContext();
    }
    imageSizeFilter.setNight(nightModel);
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightModel", nightModel);

    // The two listeners below have empty bodies, so nothing is handled here; the picked items come
    // back to activity under requestCode.
    Matisse.from(activity)
            .setCameraPermissionCallBack(permissionCallBack)        //有权限时启动回调
            .choose(chooseMimeTypes, false)//图片类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .imageEngine(loadGlideEngine)
            .maxOriginalSize(15)//最大原图size
            .capture(true)//是否提供拍照功能
            .theme(R.style.Matisse_Zhihu)//主题
            .captureStrategy(new CaptureStrategy(true, APPLICATION_ID, "image"))//存储到哪里
            .maxSelectable(9)//最大选择数量
            .addFilter(imageSizeFilter)//过滤自定义添加的过滤器
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//列表中显示的图片大小
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
            .thumbnailScale(0.8f)//缩放比例
            .setOnSelectedListener(new OnSelectedListener() {
              @Override
              public void onSelected(List<Uri> uriList, List<String> pathList) {

              }
            })
            .originalEnable(true)// 显示原图
            .autoHideToolbarOnSingleTap(true)//点击图片隐藏toolbar
            .setOnCheckedListener(new OnCheckedListener() {
              @Override
              public void onCheck(boolean isChecked) {

              }
            })
            .showSingleMediaType(true)//只显示单种媒体
            .forResult(requestCode, bundle);//回调的值
  }

  /**
   * Replaces the listener on the shared engine, so it affects every later picker launch that uses
   * loadGlideEngine.
   */
  public static void registerLoadListener(LoadListener listener){
    if(loadGlideEngine !=null){
      loadGlideEngine.setLoadListener(listener);
    }
  }

  /**
   * Java picks between this overload and the (int maxNum, boolean) one by the third argument's
   * type: a boolean selects finishCancel, an int selects maxNum.
   */
  public static void acquireImages(final Activity activity, final int requestCode, boolean finishCancel, boolean nightModel) {
    acquireImages(activity,requestCode,finishCancel,nightModel,null);
  }

  /**
   * Uses the same settings as the nightModel-only variant, adds finishCancel to the bundle and
   * keeps the cap at 9.
   */
  public static void acquireImages(final Activity activity, final int requestCode, boolean finishCancel, boolean nightModel, Matisse.CameraPermissionCallBack permissionCallBack) {
    if (applicationContext == null) {
      applicationContext = activity.getApplicationContext();
    }
    imageSizeFilter.setNight(nightModel);
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightModel", nightModel);
    bundle.putBoolean("finishCancel", finishCancel);

    Matisse.from(activity)
            .setCameraPermissionCallBack(permissionCallBack)        //有权限时启动回调
            .choose(chooseMimeTypes, false)//图片类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .addFilter(imageSizeFilter)//过滤自定义添加的过滤器
            .maxOriginalSize(15)//最大原图size
            .imageEngine(loadGlideEngine)
            .capture(true)//是否提供拍照功能
            .theme(R.style.Matisse_Zhihu)//主题
            .captureStrategy(new CaptureStrategy(true, APPLICATION_ID, "image"))//存储到哪里
            .maxSelectable(9)//最大选择数量
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//列表中显示的图片大小
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
            .thumbnailScale(0.8f)//缩放比例
            .setOnSelectedListener(new OnSelectedListener() {
              @Override
              public void onSelected(List<Uri> uriList, List<String> pathList) {

              }
            })
            .originalEnable(true)// 显示原图
            .autoHideToolbarOnSingleTap(true)//点击图片隐藏toolbar
            .setOnCheckedListener(new OnCheckedListener() {
              @Override
              public void onCheck(boolean isChecked) {

              }
            })
            .showSingleMediaType(true)//只显示单种媒体
            .forResult(requestCode, bundle);//回调的值
  }

  public static void acquireImages(final Activity activity, final int requestCode, int maxNum, boolean finishCancel, boolean nightModel) {
    acquireImages(activity,requestCode,maxNum,finishCancel,nightModel,null);
  }

  /**
   * maxNum goes straight to maxSelectable with no range check here.
   */
  public static void acquireImages(final Activity activity, final int requestCode, int maxNum, boolean finishCancel, boolean nightModel, Matisse.CameraPermissionCallBack permissionCallBack) {
    if (applicationContext == null) {
      applicationContext = activity.getApplicationContext();
    }
    imageSizeFilter.setNight(nightModel);
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightModel", nightModel);
    bundle.putBoolean("finishCancel", finishCancel);

    Matisse.from(activity)
            .setCameraPermissionCallBack(permissionCallBack)        //有权限时启动回调
            .choose(chooseMimeTypes, false)//图片类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .imageEngine(loadGlideEngine)
            .capture(true)//是否提供拍照功能
            .theme(R.style.Matisse_Zhihu)//主题
            .addFilter(imageSizeFilter)//过滤自定义添加的过滤器
            .maxOriginalSize(15)//最大原图size
            .captureStrategy(new CaptureStrategy(true, APPLICATION_ID, "image"))//存储到哪里
            .maxSelectable(maxNum)//最大选择数量
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//列表中显示的图片大小
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
            .thumbnailScale(0.8f)//缩放比例
            .setOnSelectedListener(new OnSelectedListener() {
              @Override
              public void onSelected(List<Uri> uriList, List<String> pathList) {

              }
            })
            .originalEnable(true)// 显示原图
            .autoHideToolbarOnSingleTap(true)//点击图片隐藏toolbar
            .setOnCheckedListener(new OnCheckedListener() {
              @Override
              public void onCheck(boolean isChecked) {

              }
            })
            .showSingleMediaType(true)//只显示单种媒体
            .forResult(requestCode, bundle);//回调的值
  }

  public static void acquireImages(final Activity activity, final int requestCode, int maxNum, boolean nightModel) {
    acquireImages(activity,requestCode,maxNum,nightModel,null);
  }

  /**
   * Matches the previous overload except that the bundle carries no finishCancel entry.
   */
  public static void acquireImages(final Activity activity, final int requestCode, int maxNum, boolean nightModel, Matisse.CameraPermissionCallBack permissionCallBack) {
    if (applicationContext == null) {
      applicationContext = activity.getApplicationContext();
    }
    imageSizeFilter.setNight(nightModel);
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightModel", nightModel);
    Matisse.from(activity)
            .setCameraPermissionCallBack(permissionCallBack)        //有权限时启动回调
            .choose(chooseMimeTypes, false)//图片类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .addFilter(imageSizeFilter)//过滤自定义添加的过滤器
            .maxOriginalSize(15)//最大原图size
            .imageEngine(loadGlideEngine)
            .capture(true)//是否提供拍照功能
            .theme(R.style.Matisse_Zhihu)//主题
            .captureStrategy(new CaptureStrategy(true, APPLICATION_ID, "image"))//存储到哪里
            .maxSelectable(maxNum)//最大选择数量
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//列表中显示的图片大小
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
            .thumbnailScale(0.8f)//缩放比例
            .setOnSelectedListener(new OnSelectedListener() {
              @Override
              public void onSelected(List<Uri> uriList, List<String> pathList) {

              }
            })
            .originalEnable(true)// 显示原图
            .autoHideToolbarOnSingleTap(true)//点击图片隐藏toolbar
            .setOnCheckedListener(new OnCheckedListener() {
              @Override
              public void onCheck(boolean isChecked) {

              }
            })
            .showSingleMediaType(true)//只显示单种媒体
            .forResult(requestCode, bundle);//回调的值
  }

  /**
   * Unlike the image paths, this sets no camera-permission callback, turns capture off, hides the
   * original option and raises maxOriginalSize to 500. The capture strategy still uses the "image"
   * argument.
   */
  public static void acquireVideos(final Activity activity, final int requestCode, int maxNum, boolean finishCancel, boolean nightModel) {
    if (applicationContext == null) {
      applicationContext = activity.getApplicationContext();
    }
    // Only the video filter's night flag changes; the image filter keeps whatever flag an earlier
    // image call set.
    videoSizeFilter.setNight(nightModel);
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightModel", nightModel);
    bundle.putBoolean("finishCancel", finishCancel);

    Matisse.from(activity)
            .choose(chooseVideoMimeTypes, false)//视频类型
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .imageEngine(loadGlideEngine)
            .capture(false)//是否提供拍照或者录像功能
            .theme(R.style.Matisse_Zhihu)//主题
            .addFilter(videoSizeFilter)//过滤自定义添加的过滤器
            .maxOriginalSize(500)//最大原图size
            .captureStrategy(new CaptureStrategy(true, APPLICATION_ID, "image"))//存储到哪里
            .maxSelectable(maxNum)//最大选择数量
            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//列表中显示的图片大小
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
            .thumbnailScale(0.8f)//缩放比例
            .setOnSelectedListener(new OnSelectedListener() {
              @Override
              public void onSelected(List<Uri> uriList, List<String> pathList) {

              }
            })
            .originalEnable(false)// 不显示原图
            .autoHideToolbarOnSingleTap(true)//点击图片隐藏toolbar
            .setOnCheckedListener(new OnCheckedListener() {
              @Override
              public void onCheck(boolean isChecked) {

              }
            })
            .showSingleMediaType(true)//只显示单种媒体
            .forResult(requestCode, bundle);//回调的值
  }

  /*****************************   图片预览界面 */
    public static void previewSelectedPhotos(Activity activity , int requestCode , final ArrayList<MatissePhoto> uris , int index,boolean nightModel){
        // Only the upper bound is checked: a negative index passes, and a null list throws
        // NullPointerException from size().
        if (index>=uris.size()){
            throw new IllegalArgumentException("index must less than item image_size") ;
        }
        Intent intent = new Intent(activity, PreviewEditActivity.class);
        intent.putExtra("show_index",index);
        intent.putExtra("nightModel",nightModel);
        // An ArrayList resolves to Intent's Serializable putExtra overload, so every MatissePhoto
        // in it must be serializable when the intent is sent.
        intent.putExtra("PREVIEW_EDIT_IMAGE_URI_LIST",uris);
        activity.startActivityForResult(intent,requestCode);

    }

  /**
   * Rejects an image whose decoded bounds reach either limit. With the 30000 limits, 29999x29999
   * passes and 30000x10 is rejected, because 30000 is not below 30000.
   */
  private static class ImageSizeFilter extends Filter {
    private static final String TAG = "SizeFilter";
    private int mMaxWidth;
    private int mMaxHeight;
    private int mMaxSize;
    private boolean isNight;

    public boolean isNight() {
      return isNight;
    }

    public void setNight(boolean night) {
      isNight = night;
    }

    ImageSizeFilter(int maxWidth, int maxHeight, int maxSizeInBytes) {
      mMaxWidth = maxWidth;
      mMaxHeight = maxHeight;
      mMaxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
      return chooseMimeTypes;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
      // needFiltering comes from the Filter base. Items it rules out are accepted without reading
      // their bounds.
      if (!needFiltering(context, item)) {
        return null;
      }
      // Reads the bounds through the content resolver for each item checked, which is the costly
      // step this method avoids for out-of-scope items.
      Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri(), context);
      if (size.x < mMaxWidth && size.y < mMaxHeight) {
        return null;
      }
      IncapableCause incapableCause = new IncapableCause(0, "图片太大了，无法选中上传");

      // The flag is read when the item is rejected, so it reflects the latest setNight call, not
      // the one in effect when the picker opened.
      incapableCause.isNight = isNight;
      return incapableCause;
    }
  }


  /**
   * Checks duration only and never calls needFiltering, so every item passed to it is tested.
   */
  private static class VideoSizeFilter extends Filter {
        private static final String TAG = "SizeFilter";

        private long mMaxSize;
        private boolean isNight;

        public boolean isNight() {
            return isNight;
        }

        public void setNight(boolean night) {
            isNight = night;
        }

        VideoSizeFilter(long maxSizeInBytes) {
            mMaxSize = maxSizeInBytes;
        }

        @Override
        public Set<MimeType> constraintTypes() {
            return chooseVideoMimeTypes;
        }

        /**
         * 60 * 1000 * 15 is 900000 ms. A 14:59 clip (899000) is accepted; one of exactly 15:00 or
         * longer gets a rejection carrying the current night flag.
         */
        @Override
        public IncapableCause filter(Context context, Item item) {
            // 只允许 15 分钟以内的视频
            if (item.duration < 60 * 1000 * 15) {
                return null;
            }
            IncapableCause incapableCause = new IncapableCause(0, "请上传 15 分钟以内的视频");

            incapableCause.isNight = isNight;
            return incapableCause;
        }
    }


  /**
   * getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then throws
   * Resources.NotFoundException instead of returning 0.
   */
  private static int getStatusBarHeight(Context context) {
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return context.getResources().getDimensionPixelSize(resourceId);
  }


  public static SSLSocketFactory sSSLSocketFactory;
  public static HostnameVerifier sHostnameVerifier;
  public static List<Interceptor> sInterceptorList;
  /**
   * The arguments are stored as references, not copies, so later changes the caller makes to
   * interceptorList show up here. Readers see null until this runs.
   */
  public static void setNetConfig(List<Interceptor> interceptorList,SSLSocketFactory sslSocketFactory,HostnameVerifier hostnameVerifier){
    sHostnameVerifier = hostnameVerifier;
    sSSLSocketFactory = sslSocketFactory;
    sInterceptorList = interceptorList;
  }
}
