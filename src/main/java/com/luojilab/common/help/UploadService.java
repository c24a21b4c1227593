/*
 * PUTs a file to the signed URL of an OssUploadEntity in one of two ways. UploadFile is
 * asynchronous and reports the outcome through a Handler on the main thread. uploadFile blocks the
 * calling thread, streams the file in 2048-byte chunks with progress callbacks, and returns the
 * Response. Both methods add the callback and content-type headers only when the entity has
 * non-empty values. Each call builds its own client from the shared okHttpClient with its own
 * timeouts.
 */
package com.luojilab.common.help;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

public class UploadService {

    /**
     * newBuilder clients share this client's connection pool and dispatcher, so the per-call
     * timeouts do not create separate pools.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Bound to the main looper, so UploadCallback methods always run on the UI thread.
     */
    private Handler okHttpHandler = new Handler(Looper.getMainLooper());

    public void UploadFile(final File file, final UploadCallback callBack, final OssUploadEntity entity) {
        // A null entity returns without calling either callback.
        if (entity == null) return;
        // No media type is given, so Content-Type is set only by the header added below.
        RequestBody body = RequestBody.create(null, file);
        Request.Builder builder = new Request.Builder();
        builder.url(entity.getPut_sign_url()).put(body);
        if (!TextUtils.isEmpty(entity.getPut_callback())) {
            builder.addHeader("X-Oss-Callback", entity.getPut_callback());
        }
        if (!TextUtils.isEmpty(entity.getPut_content_type())) {
            builder.addHeader("Content-Type", entity.getPut_content_type());
        }
        Request request = builder.build();
        // Only the write timeout is changed here, to 12 seconds. The other timeouts keep the base
        // client's values.
        okHttpClient.newBuilder().writeTimeout(12, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (call.isCanceled()) {//取消请求，我这里不需要走错误回调
                    return;
                }

                failedCallBack(callBack);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // isSuccessful covers codes 200 to 299. On success the entity's get_url is
                    // passed to the callback as the result.
                    if (response.isSuccessful()) {
                        successCallBack(file, entity.getGet_url(), callBack);
                    } else {
                        failedCallBack(callBack);
                    }
                } finally {
                    // The response is closed in finally whichever callback was posted.
                    response.close();
                }
            }
        });
    }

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



    /**
     * Runs on the caller's thread and throws on network failure. The caller must close the
     * returned Response.
     */
    public Response uploadFile(final OssUploadEntity entity, final File file, final UploadProgressListener listener, final int totalCount, final int imageIndex, String contentMd5) throws Exception {
        RequestBody fileBody = new RequestBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                return file.length();
            }


            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // remaining starts at the file length and drops by each chunk written. If
                    // every read returned a full 2048 bytes, a 5000-byte file would report 2952,
                    // 904 and 0, and only the last report would have done set to true.
                    Long remaining = contentLength();
                    for (long readCount; ((readCount = source.read(buf, BUFFER_SIZE)) != -1); ) {
                        bufferedSink.write(buf, readCount);
                        // Arguments are evaluated left to right, so remaining == 0 sees the value
                        // already reduced by this chunk.
                        listener.onProgress(totalCount,imageIndex,contentLength(), remaining -= readCount, remaining == 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is rethrown so the call itself fails, and the finally block
                    // still closes the file source.
                    throw e;
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
        Request.Builder builder = new Request.Builder().url(entity.getPut_sign_url()).put(fileBody);
        if (!TextUtils.isEmpty(entity.getPut_callback())) {
            builder.addHeader("X-Oss-Callback", entity.getPut_callback());
        }
        if (!TextUtils.isEmpty(entity.getPut_content_type())) {
            builder.addHeader("Content-Type", entity.getPut_content_type());
        }
        Request request = builder.build();

        // Uses a 30-second read timeout and 12-second connect and write timeouts. execute blocks
        // until the response headers arrive.
        return okHttpClient.newBuilder().readTimeout(30, TimeUnit.SECONDS).connectTimeout(12, TimeUnit.SECONDS).writeTimeout(12, TimeUnit.SECONDS)
                .build().newCall(request).execute();
    }

    public interface UploadCallback {
        void uploadSuccess(File file, String result);

        void uploadError();
    }


    public interface UploadProgressListener {
        /**
         * currentCount receives the photo's list index, which is passed in as imageIndex.
         */
        void onProgress(int totalCount,int currentCount,long totoal, long remaining, boolean done);
    }

    /**
     * The maximum number of bytes read and written per chunk, so progress fires at least once per
     * 2048 bytes.
     */
    private static final int BUFFER_SIZE = 2048;


}
