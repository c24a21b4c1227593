/*
 * Opens the image previewer on top of an activity taken from ForegroundCallbacks, from either
 * plain URL strings or prepared ImageInfo objects. It applies the current night-mode setting to
 * the shared PreviewController before showing the images, then sets the controller's click
 * listeners. The save action captures that activity, asks for storage permission, writes the file
 * through MakeBitmap, and shows a success or failure toast on the main thread.
 */
package com.luojilab.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.luojilab.common.rxbase.BaseObserver;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.matisse.ImageInfo;
import com.luojilab.matisse.preview.OnClickSaveListener;
import com.luojilab.matisse.preview.OnClickShareListener;
import com.luojilab.matisse.preview.OnImageLongClickListener;
import com.luojilab.matisse.preview.PreviewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ImagePreviewUtil {
    /**
     * 把字符串转化成ImageInfo
     */
    private static List<ImageInfo> revert(List<String> list,boolean is_origin_image) {
        if (list == null){
            return null;
        }
        List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

        for (String str : list) {
            //构造图片信息实例
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = str;
            imageInfo.is_origin_image = is_origin_image;

            //非gif图片使用subsampling方式加载
            imageInfo.subsampling = TextUtils.isEmpty(imageInfo.url) ? true : (!imageInfo.url.endsWith(".gif"));
            //加入集合
            imageInfos.add(imageInfo);

        }
        return imageInfos;
    }

    /**
     * 预览网络图片
     */
    public static void preview(List<String> list, int currentPosition, String name, boolean isPreviewLongImage, boolean isShowTitle) {
        // Delegates with is_origin_image set to false.
        preview(list, currentPosition, name, isPreviewLongImage, isShowTitle, false);
    }

    /**
     * 预览网络图片
     */
    public static void preview(List<String> list, int currentPosition, String name, boolean isPreviewLongImage, boolean isShowTitle, boolean is_origin_image) {
        //构造要预览的图片集合
        final Activity currentActivity = ForegroundCallbacks.getTopActivityNotInMultiWindowMode();
        // currentActivity is the newest tracked activity not in multi-window mode, or null if none
        // qualifies; the listeners below capture it, so a later save uses this same activity.
        List<ImageInfo> imageInfos = revert(list,is_origin_image);
        Boolean showNightMode = NightModelManage.getInstance(currentActivity).getIsNightMode();
        // Night mode is set before previewImages, so the preview opens with the current setting.
        PreviewController.getPreviewController().setNightModel(showNightMode);
        //开启预览
        PreviewController.getPreviewController().previewImages(currentActivity, imageInfos, currentPosition, isPreviewLongImage, isShowTitle);
        PreviewController.getPreviewController().setOnClickShareListener(new OnClickShareListener() {
            @Override
            public void onClickShare(View v, ImageInfo imageInfo, String imagePath) {
                // Proceeds only when MultiClickUtil.isMultiClick() returns true and the callback
                // supplied a non-empty local path.
                if (MultiClickUtil.isMultiClick() && !TextUtils.isEmpty(imagePath)) {
                    PermissionsUtil.getInstance().checkPermissionsWithRequest(currentActivity, PermissionsUtil.STORAGE_PERMISSION, new PermissionsUtil.SimplePermissionCallBack() {
                        @Override
                        public void grant() {
                        }

                    });
                }
            }
        });
        PreviewController.getPreviewController().setOnClickSaveListener(new OnClickSaveListener() {
            @Override
            public void onClickSave(View v,ImageInfo imageInfo, String imagePath) {
                // imagePath is a local file path from the previewer, wrapped in a File and saved
                // with the activity captured at preview time.
                if (MultiClickUtil.isMultiClick() && !TextUtils.isEmpty(imagePath)) {
                    saveImage(new File(imagePath), currentActivity);
                }
            }

        });
        PreviewController.getPreviewController().setOnImageLongClickListener(new OnImageLongClickListener() {
            @Override
            public void onLongClick(ImageInfo curImageInfo, View v, String allUrls, boolean isCurImageUrlNewAvailable) {

                if (!TextUtils.isEmpty(allUrls)) {
                }
            }
        });
    }

    /**
     * 预览网络图片
     */
    public static void previewV2(List<ImageInfo> list, int currentPosition, String name, boolean isPreviewLongImage, boolean isShowTitle) {
        //构造要预览的图片集合
        final Activity currentActivity = ForegroundCallbacks.currentActivity();
        // Unlike preview, this uses the newest tracked activity whatever its multi-window state,
        // passes the ImageInfo list unchanged, and sets no share listener.
        Boolean showNightMode = NightModelManage.getInstance(currentActivity).getIsNightMode();
        PreviewController.getPreviewController().setNightModel(showNightMode);
        //开启预览
        PreviewController.getPreviewController().previewImages(currentActivity, list, currentPosition, isPreviewLongImage, isShowTitle);
        PreviewController.getPreviewController().setOnClickSaveListener(new OnClickSaveListener() {
            @Override
            public void onClickSave(View v,ImageInfo imageInfo, String imagePath) {
                if (MultiClickUtil.isMultiClick() && !TextUtils.isEmpty(imagePath)) {
                    saveImage(new File(imagePath), currentActivity);
                }
            }

        });
        PreviewController.getPreviewController().setOnImageLongClickListener(new OnImageLongClickListener() {
            @Override
            public void onLongClick(ImageInfo curImageInfo, View v, String allUrls, boolean isCurImageUrlNewAvailable) {

                if (!TextUtils.isEmpty(allUrls)) {
                }
            }
        });
    }

    /**
     * 保存图片
     */
    public static void saveImage(final File file, final Context context) {
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown.
        PermissionsUtil.getInstance()
                .checkPermissionsWithRequest((Activity) context, PermissionsUtil.STORAGE_PERMISSION, new PermissionsUtil.SimplePermissionCallBack() {
                    @Override
                    public void grant() {
                        MakeBitmap makeBitmap = new MakeBitmap(context);
                        // Observed on the main thread so the toasts run there; an error and a
                        // false result both show the failure message.
                        makeBitmap.saveImage(file, context).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.showToastWithApplicationContext("图片保存失败");
                            }

                            @Override
                            public void onSuccess(Boolean success) {
                                super.onSuccess(success);
                                if(success){
                                    ToastUtils.showToastWithApplicationContext("图片保存成功");
                                }else{
                                    ToastUtils.showToastWithApplicationContext("图片保存失败");
                                }
                            }
                        });
                    }

                });
    }
}
