/*
 * Lets a screen take a photo or pick one from the gallery, optionally crop it with the system crop
 * action, and hand the result back through a listener. The result is either a Uri or a decoded
 * Bitmap. The bottom sheet only asks the caller to check the matching permission. The camera is
 * launched through invokeCamera; gallery results are expected under PHOTO_GALLERY, which this
 * class never launches itself. Every result must be forwarded to onActivityResult, which chains
 * the steps through tempUri. The picked image becomes tempUri, cropping replaces it with the crop
 * output file, and the crop result is read back and then cleared. Activities are started from
 * whichever Activity or Fragment the helper was built with.
 */
package com.luojilab.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.luojilab.common.R;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddui.bottomsheet.BottomListSheetBuilder;
import com.luojilab.ddui.bottomsheet.BottomSheet;
import com.luojilab.utils.android.CompatibleUtil;
import com.luojilab.utils.security.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 相机获取图片
 */
public class ChoicePictureHelper {

    /**
     * Request codes that onActivityResult switches on; results sent under any other code are
     * ignored.
     */
    public static final int PHOTO_CAMERA = 10010;  //拍照相机
    public static final int PHOTO_GALLERY = 10011; //相册选择图片
    public static final int PHOTO_REQUEST_CUT = 10012; //图片裁剪
    /**
     * Name of the pending crop output file in the picture directory; the size check after cropping
     * looks it up.
     */
    public String imageName;
    /**
     * The Uri the next step works on. Before cropping it is the camera or gallery image, after
     * cropping it is the crop output file, and it is null once a crop result has been consumed.
     */
    private Uri tempUri;
    private GetPictureListener mGetBitmapListener;
    /**
     * Controls the crop shape. A negative value (the default) gives a square 360x360 crop, a
     * positive value sets width to height as ratio to one, and zero skips cropping and decodes the
     * image directly.
     */
    private float ratio = -1;
    private Fragment fragment;
    private Activity activity;
    /**
     * Upper limit checked against the cropped file; zero, the default, turns the check off.
     */
    private int maxSize;
    private boolean mNeedCutPicture;
    /**
     * Name of the file the camera was told to write, checked when the camera result arrives; it is
     * null until invokeCamera runs.
     */
    private String cameraFileName;
    private Context mContext;

    /**
     * Set when a cropped bitmap arrives inline or the crop output file has been decoded; this
     * class never clears it.
     */
    public boolean mIsPhotoPickFinish = false;

    /**
     * Only one of activity and fragment is set. That choice decides where activities are launched
     * from and whether empty results are reported.
     */
    public ChoicePictureHelper(Activity activity, GetPictureListener listener, boolean isNeedIntercept) {
        this.activity = activity;
        this.mContext = activity;
        this.mGetBitmapListener = listener;
        this.mNeedCutPicture = isNeedIntercept;
    }

    public ChoicePictureHelper(Fragment fragment, GetPictureListener listener, boolean isNeedIntercept) {
        this.fragment = fragment;
        // The context is read from the fragment here, so the fragment must already be attached
        // when the helper is built.
        this.mContext = fragment.getContext();
        this.mGetBitmapListener = listener;
        this.mNeedCutPicture = isNeedIntercept;
    }


    public void showChoicePictureType(ICheckPermission checkPermission) {
        final String[] strings = {"使用相机拍照", "通过相册选图"};
        // Cancelling the sheet reports a null Uri only for fragment-based helpers, the same as
        // emptyResult.
        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (fragment != null) {
                    mGetBitmapListener.getBitmapSuccess((Uri) null);
                }
            }
        };
        BottomSheet bottomSheet = ((BottomListSheetBuilder) new BottomListSheetBuilder<>(mContext, "framework_select_picture_dialog")
                .addItem("拍照", "拍照")
                .addItem("从相册选择", "从相册选择")
                .setAllowDrag(true))
                .setOnSheetItemClickListener(new BottomListSheetBuilder.OnSheetItemClickListener<String>() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                        // Items are told apart by tag. The gallery tag asks for storage permission
                        // and any other tag asks for camera permission; the helper launches
                        // nothing itself at this point.
                        if (TextUtils.equals(tag, "从相册选择")) {
                            checkPermission.checkStoragePermission();
                        } else {//拍照
                            checkPermission.checkCameraPermission();
                        }

                        dialog.dismiss();
                    }
                })
                .build();
        bottomSheet.setOnCancelListener(listener);
        bottomSheet.show();


    }

    /**
     * 开启相机
     */
    public void invokeCamera() {
        //创建拍照后的图片
        cameraFileName = MD5Util.makeMD5(System.currentTimeMillis() + "") + "_header.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture file name was just built from the MD5 of the current time plus a fixed
        // suffix, so each shot gets a new file. Its directory is created here if it is missing.
        File file = new File(SYB_Config.PIC_FILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File out = new File(file, cameraFileName);
        Uri uri = CompatibleUtil.getUri(mContext, out);
        DDLogger.e("Tag", "onCameraPermissionSuccess: " + uri.toString());
        // On Android 7.0 and later the receiving app is granted read access to the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配7.0 FileProvider
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Passing EXTRA_OUTPUT makes the camera write the full image into this file instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_CAMERA);
    }


    public void handleCameraPermissionFail() {
        ToastUtils.showToastWithApplicationContext("授权失败");
    }


    /**
     * 处理拍照、相册选择和裁剪的返回结果
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is never checked; each branch decides from the file, the Intent data or
        // tempUri whether there is a result.
        switch (requestCode) {
            case PHOTO_CAMERA:
                // A missing capture file is treated as no photo taken and reported as empty
                // instead of being cropped.
                if (!TextUtils.isEmpty(cameraFileName)) {
                    File tempFile = new File(SYB_Config.PIC_FILEPATH, cameraFileName);
                    if (!tempFile.exists()) {
                        emptyResult();
                        return;
                    }
                    tempUri = CompatibleUtil.getUri(mContext, tempFile);
                    DDLogger.e("Tag", "PHOTO_CAMERA: " + tempUri.toString());
                    // Without cropping, the photo Uri goes straight to the listener; otherwise the
                    // flow continues through PHOTO_REQUEST_CUT.
                    if (!mNeedCutPicture) {
                        mGetBitmapListener.getBitmapSuccess(tempUri);
                        return;
                    }
                    startPictureCut(tempUri);
                } else {//拍照未返回图片
                    emptyResult();
                }
                break;

            case PHOTO_GALLERY:
                // A cancelled or empty gallery pick reports an empty result, which reaches the
                // listener only for fragment-based helpers.
                if (data == null || data.getData() == null){
                    emptyResult();
                    break;
                }
                Uri uri = data.getData();//相册选择的图片
                tempUri = uri;
                DDLogger.e("Tag", "PHOTO_GALLERY: " + tempUri.toString());
                if (!mNeedCutPicture) {
                    mGetBitmapListener.getBitmapSuccess(tempUri);
                    return;
                }
                startPictureCut(tempUri);
                break;
            case PHOTO_REQUEST_CUT:

                // A crop app that returns the image inline puts a bitmap in the data extra. That
                // bitmap is used before any attempt to read the output file.
                if (data != null) {
                    Bitmap croppedBitmap = data.getParcelableExtra("data");
                    if (croppedBitmap != null) {
                        mIsPhotoPickFinish = true;
                        mGetBitmapListener.getBitmapSuccess(croppedBitmap);
                        tempUri = null;
                        break;
                    }

                }
                // No pending output uri: return without any callback.
                if (tempUri == null) {
                    return;
                }
                // With no result Intent and a storage-style Uri string, the crop is treated as
                // abandoned: tempUri is cleared and nothing is reported.
                if (data == null) {
                    String s = tempUri.toString();
                    if (s.startsWith("//storage") || s.startsWith("/storage") || s.startsWith("/external")) {
                        tempUri = null;
                        break;
                    }
                }
                String uriStr = tempUri.toString();
                // An oversized output file shows a warning and returns without a callback. tempUri
                // is left set in that case.
                if (maxSize != 0) {
                    if (FileSizeUtil.getFileOrFilesSize(SYB_Config.PIC_FILEPATH + "/" + imageName, 2) > maxSize) {
                        ToastUtils.showToastWithApplicationContext(mContext.getResources().getString(R.string.upload_image_size_warning_limit, maxSize));
                        return;
                    }
                }
                Bitmap bitmap;
                // Only file and content Uris are decoded. Other schemes fall through, clear
                // tempUri and report nothing.
                if (uriStr.startsWith("file://") || uriStr.startsWith("content://")) {
                    try {
                        ContentResolver contentResolver = mContext.getContentResolver();
                        //直接流拿到bitmap
                        try (InputStream in = contentResolver.openInputStream(tempUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        mIsPhotoPickFinish = true;
                        if (bitmap != null) {
                            mGetBitmapListener.getBitmapSuccess(bitmap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //重置tempUri，避免下次选择时沿用
                tempUri = null;
                break;

        }
    }

    /**
     * An empty result reaches the listener as a null Uri only for fragment-based helpers;
     * activity-based helpers get no callback.
     */
    private void emptyResult() {
        if (fragment != null) {
            mGetBitmapListener.getBitmapSuccess((Uri) null);
        }
    }


    /**
     * Square 360x360 crop variant that also asks the crop app to return the image inline. If no
     * output Uri can be built for the new file, it clears tempUri and launches nothing.
     */
    private void startPhotoZoomCatchException(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);  //1：1的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        //设置是否返回数据
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);// no face detection
        File file = new File(SYB_Config.PIC_FILEPATH, "small_" + System.currentTimeMillis() + "_img.jpg");
        Uri outputUri;
        try {
            outputUri = CompatibleUtil.getUri(mContext, file);
            tempUri = outputUri;
        } catch (Throwable thr) {
            tempUri = null;
            return;
        }
        intent.putExtra("output", outputUri);
        // Every app that can handle the crop intent is granted access to the output Uri before
        // launch.
        grantUriPermission(intent, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop is started only if some app resolves the intent. Otherwise nothing is reported
        // and tempUri keeps the unused output Uri.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    /**
     * 兼容7.0裁剪
     *
     * @param intent intent
     * @param uri    uri
     */
    private void grantUriPermission(Intent intent, Uri uri) {
        // On 7.0 and later, the intent flag grants read access on the data Uri, and each matching
        // app also gets read and write access to the given Uri. Older versions skip both grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配7.0 FileProvider
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            List<ResolveInfo> resInfoList = mContext.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    /**
     * Starts the activity from the Activity if one is set, otherwise from the Fragment, so the
     * result returns to whichever one must forward it to onActivityResult.
     */
    private void startActivityForResult(Intent intent, int reqCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, reqCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, reqCode);
        }

    }

    private void startPictureCut(Uri inputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // A positive ratio is scaled by ten and truncated. For example, 1.5 gives an aspect of
        // 15:10, and 1.77 becomes 17:10 because the int cast drops the rest.
        if (ratio < 0) {
            intent.putExtra("aspectX", 1);  //1：1的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);
        } else if (ratio > 0) {
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", (int) (ratio * 10));
            intent.putExtra("aspectY", 10);
        } else {//ratio=0，不裁切图片
            // Zero decodes tempUri, which both callers set to inputUri just before, and returns
            // without cropping. A null bitmap is still passed on, and an IOException is rethrown
            // unchecked.
            try {
                ContentResolver contentResolver = mContext.getContentResolver();
                //直接流拿到bitmap
                Bitmap bitmap;
                try (InputStream in = contentResolver.openInputStream(tempUri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                mGetBitmapListener.getBitmapSuccess(bitmap);
                return;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
        //设置输出文件地址
        File file = new File(SYB_Config.PIC_FILEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each crop gets a new time-stamped output name, and the size check in onActivityResult
        // looks up this same name.
        imageName = "small_" + System.currentTimeMillis() + "_img.jpg";
        File out = new File(SYB_Config.PIC_FILEPATH, imageName);
        Uri outputUri;
        outputUri = CompatibleUtil.getUri(mContext, out);
        // tempUri now points at the crop output, which onActivityResult reads back under
        // PHOTO_REQUEST_CUT.
        tempUri = outputUri;
        intent.putExtra("output", tempUri);
        grantUriPermission(intent, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }

    }

    /**
     * Looks up external images by exact display name and returns the first match as a content Uri.
     * It returns null when nothing matches or the query gives no cursor.
     */
    public static Uri queryImg(Context context, String imgName) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //通过文件名查询
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{imgName};
        //先查询该文件名是否已经在相册中
        Cursor cursor = context.getContentResolver().query(baseUri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            //已经存在
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            long id = cursor.getLong(index);
            Uri uri = ContentUris.withAppendedId(baseUri, id);
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }


    private void delImg(Uri uri) {
        // Deletes through the content resolver; the returned row count is ignored.
        mContext.getContentResolver().delete(uri, null, null);
    }


    /**
     * The Uri overload carries uncropped results, or null for empty ones. The Bitmap overload
     * carries cropped or directly decoded images.
     */
    public interface GetPictureListener {
        void getBitmapSuccess(Bitmap bitmap);

        void getBitmapSuccess(Uri fileName);
    }

    /**
     * Called when the user picks a sheet item; what happens after the permission check is left
     * entirely to the implementation.
     */
    public interface ICheckPermission {
        void checkCameraPermission();

        void checkStoragePermission();
    }


    public float getRatio() {
        return ratio;
    }

    /**
     * Read when cropping starts, so it must be set before the camera or gallery result arrives.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * 设置图片的最大大小
     *
     * @param maxSize 最大大小，0表示不限制
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * uri转文件路径
     *
     * @param context 上下文环境
     * @param uri     裁剪图片的uri
     * @return 文件路径
     */
    public static String getCropFile(Context context, Uri uri) {
        // Reads the file-path column for the Uri. It returns null when the cursor is null, has no
        // rows, or holds a null path, and it closes the cursor in each of these cases.
        String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                String outputFilePath = cursor.getString(columnIndex);
                cursor.close();
                if (outputFilePath != null) {
                    return outputFilePath;
                }
            } else {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * No-op listener to extend when only one of the two overloads matters.
     */
    public static class SimplePictureListener implements GetPictureListener {
        @Override
        public void getBitmapSuccess(Bitmap bitmap) {

        }

        @Override
        public void getBitmapSuccess(Uri fileName) {

        }
    }
}
