/*
 * Uploads one file by HTTP PUT to a pre-signed URL taken from an upload entity, streaming it in
 * reads of up to 2048 bytes. Progress, success and failure are reported to a callback on the main
 * thread. uploadFile builds the request body and enqueues the call asynchronously on a derived
 * client with a 12-second write timeout. The three private helpers post every result through a
 * main-looper Handler. The source being streamed is kept in a field so stopOkioSource can close it
 * and interrupt an upload in progress.
 */
package com.luojilab.common.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luojilab.common.help.OssUploadEntity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class VideoUploadService {

    /**
     * Most recently opened file source. It is shared between OkHttp's writing thread and
     * stopOkioSource, and each new upload overwrites it.
     */
    private Source source;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Every callback is posted here so listeners run on the main thread rather than on OkHttp's
     * threads.
     */
    private Handler okHttpHandler = new Handler(Looper.getMainLooper());

    /**
     * 后台调用上传
     *
     * @param file     文件
     * @param callBack 上传回调
     * @param entity   上传签名
     */
    public void uploadFile(final File file, final UploadCallback callBack, final OssUploadEntity entity) {
        // A null entity returns without any callback, so the caller hears neither success nor
        // failure.
        if (entity == null) {
            return;
        }
        RequestBody requestBody = new RequestBody() {
            @Override
            public long contentLength() {
                // Reports the file's size at the moment of asking; writeTo asks again after every
                // chunk.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                Source fileSource = null;
                try {
                    fileSource = Okio.source(file);
                    // Stored so stopOkioSource can close it; closing it makes the pending read
                    // fail and ends the upload.
                    source = fileSource;
                    long fileSize = contentLength();
                    Buffer buffer = new Buffer();
                    long totalLength = fileSize;
                    long len;
                    long length = fileSize;
                    // Each read moves up to 2048 bytes, and progress is the current length minus
                    // the bytes still remaining. For a 5000-byte file the callback sees 2048, 4096
                    // and then 5000 of 5000.
                    while ((len = fileSource.read(buffer, 2048)) != -1) {
                        bufferedSink.write(buffer, len);
                        totalLength = contentLength();
                        length -= len;
                        //文件上传进度
                        progressCallBack(callBack, totalLength - length, fileSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so OkHttp fails the call and onFailure reports the error; the stack
                    // trace is only logged.
                    throw e;
                } finally {
                    if (fileSource != null) {
                        try {
                            fileSource.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Nullable
            @Override
            public MediaType contentType() {
                // The body declares no media type; a Content-Type header is added below only when
                // the entity supplies one.
                return null;
            }

        };
        Request.Builder builder = new Request.Builder();
        builder.url(entity.getPut_sign_url()).put(requestBody);

        // Each optional header is sent only when the entity's value is non-empty; null or empty
        // values are left out.
        if (!TextUtils.isEmpty(entity.getPut_callback())) {
            builder.addHeader("X-Oss-Callback", entity.getPut_callback());
        }
        if (!TextUtils.isEmpty(entity.getPut_content_type())) {
            builder.addHeader("Content-Type", entity.getPut_content_type());
        }

        // newBuilder shares the base client's pool and dispatcher while applying the 12-second
        // write timeout to this call only.
        okHttpClient.newBuilder()
                .writeTimeout(12L, TimeUnit.SECONDS)
                .build().newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing; any other transport failure reports
                // uploadError.
                if (!call.isCanceled()) {
                    failedCallBack(callBack);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any 2xx status counts as success and passes the entity's get URL as the key.
                    // Any other status reports an error.
                    if (response.isSuccessful()) {
                        successCallBack(file, entity.getGet_url(), callBack);
                    } else {
                        failedCallBack(callBack);
                    }
                } finally {
                    // The response body is never read but is closed in every case to release the
                    // connection.
                    response.body().close();
                }
            }
        });


    }

    /**
     * Each helper checks the callback on the main thread, so a null callback quietly drops the
     * event.
     */
    private void successCallBack(final File file, final String result, final UploadCallback callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.uploadSuccess(file, result);
                }
            }
        });
    }

    private void failedCallBack(final UploadCallback callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.uploadError();
                }
            }
        });
    }

    private void progressCallBack(final UploadCallback callBack, final long currentProgress, final long totalProgress) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onProgress(currentProgress, totalProgress);
                }
            }
        });
    }

    /**
     * 后台上传的回调接口
     */
    public interface UploadCallback {
        /**
         * 上传进度
         *
         * @param currentProgress 当前大小
         * @param totalProgress   总大小
         */
        void onProgress(long currentProgress, long totalProgress);

        /**
         * 上传成功
         */
        void uploadSuccess(File file, String ossKey);

        /**
         * 上传失败
         */
        void uploadError();

    }

    /**
     * 停止上传
     */
    public void stopOkioSource() {
        // Closing the source mid-upload makes the pending read fail. writeTo then rethrows, and
        // the call reports through onFailure. If no upload has started this does nothing, and
        // errors from close are only logged.
        try {
            if (source != null) {
                source.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
