/*
 * Implements the DataReporter upload callback. It joins a batch of byte records into one
 * newline-separated string, gzips it and POSTs it over OkHttp on a single background thread. It
 * then reports success or failure for the batch key back to the ReportStrategy. A batch counts as
 * uploaded only when the HTTP response is 2xx and its JSON body has status.code equal to 0.
 */
package com.luojilab.ddlibrary.baseservice.logreporter;

import android.text.TextUtils;

import com.iget.datareporter.IReport;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.ddlibrary.utils.RequestHeaderUtil;
import com.luojilab.netsupport.autopoint.AutoPointer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Reporter implements IReport {

    // 上报结果通知的策略
    private ReportStrategy mReportStrategy;

    // 网络请求连接超时
    private static final int CONN_TIMEOUT = 40000;

    // 网络请求读取超时
    private static final int READ_TIMEOUT = 60000;

    // 网络日志上报请求
    private OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Core size 0 with max 1 and an unbounded queue: one worker thread is created on demand and
     * runs uploads strictly one after another. The zero keep-alive lets it end as soon as the
     * queue is empty.
     */
    private Executor mExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue <Runnable>());

    public void setReportStrategy(ReportStrategy reportStrategy) {
        mReportStrategy = reportStrategy;
    }

    @Override
    public void upload(long key, byte[][] data) {
        // A null batch only posts a diagnostic event and never calls notifyUploadResult for this
        // key.
        if (data == null) {
            Map<String, Object> reportMap = new HashMap<>();
            reportMap.put("where", "reporter");
            AutoPointer.postNLog("dev_datareporter", reportMap);
            return;
        }
        // An empty batch returns without notifying, as does a batch whose joined string is empty
        // (see postLogAsync).
        if (data.length <= 0) {
            return;
        }

        String[] items = new String[data.length];

        for (int i = 0; i < data.length; i++) {
            // Decodes with the platform default charset, matching getBytes() in
            // BaseReportStrategy.saveLog.
            items[i] = new String(data[i]);
        }

        // 上报的日志内容
        StringBuilder logBuilder = new StringBuilder();
        int length = items.length;
        if (length <= 0) {
            return;
        }
        for (int i = 0 ; i < length; i++) {
            String message = items[i];
            logBuilder.append(message);

            // Newline only between records: records "a", "b", "c" become "a\nb\nc" with no
            // trailing newline.
            if (i + 1 < length) {
                logBuilder.append("\n");
            }
        }
        String logStr = logBuilder.toString();
        postLogAsync(key, logStr);
    }

    private void postLogAsync(long key, String logStr) {
        if (!TextUtils.isEmpty(logStr)) {
            mExecutor.execute(new Reporter.PostLogAction(key, logStr));
        }
    }

    private void postLogToServer(final long key, final String log) {
        // 压缩上传内容
        long logSize = log.length();
        // logSize counts chars of the uncompressed string, not bytes. A compression failure
        // returns here without notifying a result.
        byte[] postContent = Util.compressString(log);
        if (postContent == null) {
            return;
        }
        Request.Builder gzipRequest = new Request.Builder();

        CRC32 crc32 = new CRC32();
        // The checksum input is "<chars>%<compressed bytes>". For example, 1200 chars compressed
        // to 300 bytes hashes "1200%300", and that CRC32 value is sent in the header named md5.
        crc32.update(String.format("%s%%%s", String.valueOf(logSize), String.valueOf(postContent.length)).getBytes());

        gzipRequest.header("md5", String.valueOf(crc32.getValue()));

        gzipRequest.header("length", String.valueOf(logSize));
        gzipRequest.header("Content-Length", String.valueOf(postContent.length));
        gzipRequest.header("Content-Type", "gzip");
        gzipRequest.header("Content-Encoding", "gzip");

        //call API
        gzipRequest.url(makeUserLogHttpUrl(BaseServiceConfigureHelper.getPostNLogUrl(false),
                RequestHeaderUtil.makeDDLogCommonHeaders(BaseApplication.getAppContext())));
        // A null media type sends the gzip bytes as the raw body; the content headers set above
        // describe it.
        gzipRequest.post(RequestBody.create(null, postContent));
        try {
            Call task = mOkHttpClient.newCall(gzipRequest.build());
            Response response = task.execute();
            boolean isResponseSuccess = isResponseSuccessful(response);
            if (isResponseSuccess) {
                handlePostLogSuccess(key);
            } else {
                // Closes the unread body to free the connection. The IOException thrown next is
                // caught just below, so server-side and network failures both end in
                // handlePostLogError.
                response.body().close();
                throw new IOException("日志上报失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handlePostLogError(key);
        }
    }

    private void handlePostLogError(long key) {
        mReportStrategy.notifyUploadResult(key, false);
    }

    private void handlePostLogSuccess(long key) {
        mReportStrategy.notifyUploadResult(key, true);
    }

    private boolean isResponseSuccessful(okhttp3.Response postResponse) {
        // Non-2xx responses fail without reading the body.
        if (!postResponse.isSuccessful()) {
            return false;
        }
        try {
            // Reads and consumes the body. Any parse error, missing status object or missing code
            // is caught below and counts as failure.
            String jsonString = postResponse.body().string();
            // HTTP并不保证传回的body是JsonObject，需要Catch Exception
            JSONObject responseJsonObject = new JSONObject(jsonString);
            JSONObject headerJson = responseJsonObject.getJSONObject("status");
            // status中的code为0表示上报成功
            int code = headerJson.getInt("code");
            if (code == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each map entry becomes a query parameter. A null or empty value becomes an empty parameter,
     * and an entry that throws is logged and left out.
     */
    private HttpUrl makeUserLogHttpUrl(String url, Map<String, String> data) {
        // 编码所有参数后, 作为 query url的一部分
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String value = null;
            try {
                value = "";
                if (!TextUtils.isEmpty(entry.getValue())) {
                    value = URLEncoder.encode(entry.getValue(), "utf-8");
                }
                builder.addQueryParameter(entry.getKey(), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    /**
     * Carries one batch key and its joined text onto the executor thread.
     */
    private class PostLogAction implements Runnable {
        private long mKey;
        private String mLog;

        private PostLogAction(long key, String log) {
            mKey = key;
            mLog = log;
        }

        @Override
        public void run() {
            postLogToServer(mKey, mLog);
        }
    }
}
