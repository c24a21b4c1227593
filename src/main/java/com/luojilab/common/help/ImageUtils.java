/*
 * Prepares selected photos and uploads them in one RxJava chain. compressImages records each
 * pending photo's size, compresses non-original photos and stores a content MD5. changeWebp
 * rewrites WebP or BMP files as JPEG in place and refreshes their MD5. The map in
 * uploadSelectedPhotos then requests upload tokens and PUTs each pending file in turn, storing the
 * URL, dimension, size and object key on the photo. Entries with id -1 are skipped at every stage.
 * The photos are mutated in place, so calling again with the same list reuses compressed files and
 * skips photos already marked uploaded.
 */
package com.luojilab.common.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.event.ImageKeyEvent;
import com.luojilab.common.utils.CompressUtils;
import com.luojilab.common.utils.ImageUtil;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.FileMd5Util;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.matisse.Utils;
import com.luojilab.matisse.ui.MatissePhoto;
import com.luojilab.utils.security.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUtils {

    /**
     * Emits the same list once the uploads finish, or errors with ImageUploadException carrying
     * the list index of the failing photo. subscribeOn(io) moves the compression, conversion and
     * blocking uploads off the caller's thread.
     */
    public static Observable<List<SelectedPhoto>> uploadSelectedPhotos(final ArrayList<SelectedPhoto> selectedImageList, final UploadService.UploadProgressListener listener) {
        return changeWebp(compressImages(selectedImageList))
                .map(new Func1<List<SelectedPhoto>, List<SelectedPhoto>>() {
                    @Override
                    public List<SelectedPhoto> call(List<SelectedPhoto> list) {
                        // A list holding only the -1 placeholder becomes an empty list, and no
                        // upload tokens are requested for it.
                        if (list.size() == 1 && list.get(0).getId() == -1L) {
                            return new ArrayList<>();
                        }
                        // Worked example for the list [placeholder, uploaded A, new B, new C]:
                        // allImageCount is 3, needUploadCount is 2, and md5s holds the MD5s of B
                        // and C where they are non-empty.
                        int allImageCount = list.size();
                        int needUploadCount = list.size();
                        ArrayList<String> md5s = new ArrayList<>();
                        //遍历找到我们真的需要上传图片的个数
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId() == -1L) {
                                needUploadCount--;
                                allImageCount--;
                            } else {
                                if (list.get(i).isHasUploadSuccess()) {
                                    needUploadCount--;
                                } else {
                                    String contenMd5 = list.get(i).getContenMd5();
                                    if (!TextUtils.isEmpty(contenMd5)) {
                                        md5s.add(contenMd5);
                                    }
                                }
                            }


                        }

                        UploadService uploadService = new UploadService();
                        // count indexes the token array and advances only after a successful
                        // upload, while i walks the photo list.
                        int count = 0;
                        FileUploadRequester fileUploadRequester = new FileUploadRequester();
                        // Tokens are requested for needUploadCount files along with their MD5s,
                        // and the loop below uses them in list order.
                        OssUploadEntity[] ossUploadEntities = fileUploadRequester.getOssUploadInfoByAsync("jpeg", "note", needUploadCount, md5s);

                        for (int i = 0; i < list.size(); i++) {
                            try {
                                if (list.get(i).getId() == -1L) {
                                    continue;
                                }

                                // The object key is posted before the upload starts: an uploaded
                                // photo posts its stored key, and any other photo posts the key of
                                // the token it is about to use.
                                EventBus.getDefault().post(new ImageKeyEvent(list.get(i).isHasUploadSuccess() ? list.get(i).getObject_key() : ossUploadEntities[count].getObject_key()));

                                if (list.get(i).isHasUploadSuccess()) {
                                    // An already uploaded photo reports done with totalBytes 1 and
                                    // remainingBytes 1, so the event's progressPercent works out
                                    // to 0.
                                    UpLoadingProgress progress = new UpLoadingProgress(allImageCount, i, 1, 1, true);
                                    EventBus.getDefault().post(progress);
                                    continue;
                                }
                                File file;
                                // This picks the file the same way changeWebp does, so a file
                                // converted to JPEG is the file that gets uploaded.
                                if (list.get(i).isOriginalState()) {
                                    file = new File(list.get(i).getPath());
                                } else {
                                    file = list.get(i).getCompressFile();
                                }

                                // The dimension and the width and height are read from the file
                                // before the upload and are stored only if it succeeds.
                                float imageDimension = ImageUtil.getImageDimension(file.getAbsolutePath());
                                RectF imageSize = Utils.getImageSize(BaseApplication.getApp(), file);
                                OssUploadEntity ossUploadEntity = ossUploadEntities[count];
                                String contenMd5 = list.get(i).getContenMd5();
                                // This call blocks until the server answers, and the listener gets
                                // progress for each chunk written.
                                Response response = uploadService.uploadFile(ossUploadEntity, file, listener, allImageCount, i, contenMd5);
                                response.close();
                                // Only status 200 counts as success. Any other code, other 2xx
                                // codes included, takes the error branch.
                                if (response.code() == 200) {
                                    list.get(i).setNetWorkUrl(ossUploadEntities[count].getGet_url());
                                    DDLogUtil.i("Upload Image Success:" + ossUploadEntities[count].getGet_url());
                                    list.get(i).setDimension(imageDimension);
                                    list.get(i).setWidth(imageSize.width());
                                    list.get(i).setHeight(imageSize.height());
                                    list.get(i).setHasUploadSuccess(true);
                                    list.get(i).setObject_key(ossUploadEntities[count].getObject_key());
                                    count++;
                                } else {
                                    JsonObject uploadErrorInfo = new JsonObject();
                                    uploadErrorInfo.addProperty("code", response.code());
                                    uploadErrorInfo.addProperty("respondBody", response.message());
                                    uploadErrorInfo.addProperty("upload_url", ossUploadEntities[count].getGet_url());
                                    DDLogUtil.e("Upload Image Error:" + ossUploadEntities[count].getGet_url());
                                    DDLogUtil.e("uploadError", uploadErrorInfo.toString());
                                    ImageUploadException imageUploadException = new ImageUploadException("image  upload error");
                                    imageUploadException.setErrorIndex(i);
                                    throw imageUploadException;
                                }
                            } catch (Exception e) {
                                DDLogUtil.e("uploadError", e.toString());
                                ImageUploadException imageUploadException = new ImageUploadException("image  upload error");
                                imageUploadException.setErrorIndex(i);
                                throw imageUploadException;
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Converting a file rewrites its bytes, so the MD5 stored by compressImages no longer matches
     * and is computed again. A failed conversion throws FormatImageException and ends the stream.
     */
    private static Observable<List<SelectedPhoto>> changeWebp(Observable<List<SelectedPhoto>> observable) {
        return observable.map(new Func1<List<SelectedPhoto>, List<SelectedPhoto>>() {
            @Override
            public List<SelectedPhoto> call(List<SelectedPhoto> selectedPhotos) {
                boolean isError = false;
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (selectedPhotos.get(i).getId() == -1L || selectedPhotos.get(i).isHasUploadSuccess())
                        continue;
                    String path;
                    // An original-state photo is converted at its own path. Any other photo is
                    // converted through its compressed file.
                    if (selectedPhotos.get(i).isOriginalState()) {
                        path = selectedPhotos.get(i).getPath();
                    } else {
                        path = selectedPhotos.get(i).getCompressFile().getAbsolutePath();
                    }
                    if (isWebP(path) || isBmp(path)) {
                        if (!Image2JPEG(path)) {
                            throw new FormatImageException("webp transfer error");
                        } else {
                            try {
                                String contentMd5 = MD5Util.getContentMd5(new File(path));
                                selectedPhotos.get(i).setContenMd5(contentMd5);
                            } catch (Exception e) {
                                e.printStackTrace();
                                isError = true;
                            }
                        }

                    }
                }
                // If any MD5 could not be recomputed, every photo's MD5 is cleared to null, rather
                // than leaving some photos with a hash and others without.
                if (isError) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        selectedPhotos.get(i).setContenMd5(null);
                    }
                }
                return selectedPhotos;
            }
        });
    }

    /**
     * selectedImages and selectedImageList are the same object, because the list is passed to
     * Observable.just. The compression runs only when the chain is subscribed.
     */
    private static Observable<List<SelectedPhoto>> compressImages(final ArrayList<SelectedPhoto> selectedImageList) {
        return Observable.just(selectedImageList)
                .map(new Func1<ArrayList<SelectedPhoto>, List<SelectedPhoto>>() {
                    @Override
                    public List<SelectedPhoto> call(ArrayList<SelectedPhoto> selectedImages) {
                        // Compressed files are written under SYB_Config.PIC_FILEPATH.
                        File file = new File(SYB_Config.PIC_FILEPATH);
                        for (int i = 0; i < selectedImages.size(); i++) {
                            if (selectedImageList.get(i).getId() != -1L && !selectedImageList.get(i).isHasUploadSuccess()) {

                                // The readable size and the byte length are always taken from the
                                // original file, even when the compressed file is what gets
                                // uploaded.
                                String size = getPhotoOriginSize(selectedImageList.get(i).getPath());
                                selectedImageList.get(i).setSize(size);
                                selectedImageList.get(i).setImageSize(new File(selectedImageList.get(i).getPath()).length());
                                // An original-state photo without an MD5 is hashed as is, and one
                                // that already has an MD5 keeps it. Every other photo is
                                // compressed once. isHasCompress guards this, so a retried
                                // upload reuses the earlier compressed file and MD5.
                                if (selectedImageList.get(i).isOriginalState() && TextUtils.isEmpty(selectedImageList.get(i).getContenMd5())) {
                                    File photoFile = new File(selectedImageList.get(i).getPath());
                                    // If hashing fails, the MD5 stays null and the photo is left
                                    // out of the md5s sent with the token request.
                                    String md5 = null;
                                    try {
                                        md5 = MD5Util.getContentMd5(photoFile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    selectedImageList.get(i).setContenMd5(md5);
                                } else {
                                    if (!selectedImageList.get(i).isOriginalState() && !selectedImageList.get(i).isHasCompress()) {
                                        File compressFile = CompressUtils.compress(BaseApplication.getApp(), selectedImageList.get(i).getPath(), file.getAbsolutePath());
                                        String contentMd5 = null;
                                        try {
                                            contentMd5 = MD5Util.getContentMd5(compressFile);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        selectedImageList.get(i).setCompressFile(compressFile);
                                        selectedImageList.get(i).setHasCompress(true);
                                        selectedImageList.get(i).setContenMd5(contentMd5);
                                    }
                                }
                            }
                        }
                        return selectedImages;
                    }
                });
    }


    /**
     * Formats the file's length in bytes as a readable size string using FileMd5Util.getPrintSize.
     */
    private static String getPhotoOriginSize(String path) {
        File file = new File(path);
        return FileMd5Util.getPrintSize(file.length());
    }

    /**
     * Builds preview items for the picker and skips the -1 placeholder. A missing uriStr becomes
     * an empty Uri, and a photo with a network URL is marked isNetUrl so the preview can use the
     * remote image.
     */
    public static ArrayList<MatissePhoto> getPreviewItems(ArrayList<SelectedPhoto> selectedList) {
        ArrayList<MatissePhoto> photos = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId() == -1L) {
                continue;
            }
            SelectedPhoto selectedPhoto = selectedList.get(i);
            MatissePhoto matissePhoto = new MatissePhoto();
            matissePhoto.path = selectedPhoto.getPath();
            matissePhoto.uri = Uri.parse(TextUtils.isEmpty(selectedPhoto.getUriStr()) ? "" : selectedPhoto.getUriStr());
            matissePhoto.id = selectedPhoto.getId();
            if (!TextUtils.isEmpty(selectedPhoto.getNetWorkUrl())) {
                matissePhoto.isNetUrl = true;
                matissePhoto.netUrl = selectedPhoto.getNetWorkUrl();
            }
            photos.add(matissePhoto);
        }

        return photos;
    }

    public static boolean isWebP(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header to find outMimeType, so no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        // outMimeType is empty when the file cannot be decoded, and that case is not treated as
        // WebP.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.toLowerCase().contains("webp");
    }

    public static boolean isBmp(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String type = options.outMimeType;
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.toLowerCase().contains("bmp");
    }

    /**
     * Decodes the whole image and overwrites the same path with a quality 100 JPEG, returning true
     * only when compress succeeds.
     */
    public static boolean Image2JPEG(String oldImagePath) {
        if (TextUtils.isEmpty(oldImagePath)) {
            return false;
        }
        File file = new File(oldImagePath);
        try {
            FileInputStream fin = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fin);
            // The input stream is closed before the output stream opens, because both use the same
            // file.
            fin.close();
            FileOutputStream fout = new FileOutputStream(oldImagePath);
            try {
                boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                if (compress) {
                    fout.flush();
                    return true;
                }
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
