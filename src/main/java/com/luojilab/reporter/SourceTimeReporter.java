/*
 * Batches string records on disk in a DataReporter and uploads them through requests built by
 * TimeRequest. post pushes each non-empty string on the main thread. When the reporter hands over
 * a batch, handleUploadData parses it into a JSON array and requestReportByObj enqueues the
 * request with the batch id on a NetworkControl. The NetworkControlListener callbacks read the id
 * back to mark the batch done or failed, counting an error with HTTP status 200 as success.
 */
package com.luojilab.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.reporter.config.ReporterConfig;
import com.luojilab.reporter.reporter.TimeRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceTimeReporter implements NetworkControlListener {
    private static final String UUID = "SourceTimeReporter";

    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile SourceTimeReporter mInstance;
    private NetworkControl mNetworkControl;
    private DataReporter mDataReporter;

    public static SourceTimeReporter getInstance() {
        if (mInstance == null) {
            synchronized (SourceTimeReporter.class) {
                if (mInstance == null) {
                    mInstance = new SourceTimeReporter();
                }
            }
        }
        return mInstance;
    }

    private SourceTimeReporter() {
        mNetworkControl = NetworkControl.create();
        mNetworkControl.registerControlListener(this);
        Context context = BaseApplication.getAppContext();
        mDataReporter = DataReporter.makeDataReporter(UUID,
                new File(context.getFilesDir(), "user_source_file").getPath(),
                "YOUR_DATA_REPORTER_KEY", new IReport() {
            @Override
            public void upload(long batchId, byte[][] bytes) {
                // A false return fails the batch at once; on true the outcome arrives later through
                // the network callbacks.
                boolean status = handleUploadData(batchId, bytes);
                if (!status) {
                    mDataReporter.uploadFailed(batchId);
                }
            }
        });
        // Started only after mDataReporter is assigned, because the upload callback calls
        // uploadFailed on that field.
        mDataReporter.start();
    }

    //处理待上报的数据
    private boolean handleUploadData(long batchId, byte[][] bytes) {
        // A null or empty batch returns false, which the upload callback turns into uploadFailed.
        if (bytes == null) {
            return false;
        }
        if (bytes.length <= 0) {
            return false;
        }
        String[] datas = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            datas[i] = new String(bytes[i]);
        }
        if (datas.length <= 0) {
            return false;
        }
        //构造请求json数组
        JSONArray jsonArray = new JSONArray();
        // Records that are not valid JSON objects are logged and dropped; the rest of the batch
        // still goes out.
        for (String data : datas) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            requestReportByObj(jsonArray.toString(), batchId);
        } else {
            // If every record was dropped there is nothing to send, so the batch is marked
            // successful rather than failed.
            mDataReporter.uploadSucess(batchId);
        }
        return true;
    }

    //尝试上报
    public void postCache() {
        if (mDataReporter == null) {
            return;
        }
        mDataReporter.reaWaken();
    }

    //上报数据 post请求
    public void post(String data) {
        if (!ReporterConfig.isOpenNewReporter) {
            return;
        }
        if (mDataReporter == null) {
            return;
        }
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final String finalData = data;
        Log.e("DAJUN-Time",data);
        // Compares thread ids to push directly on the main thread; from any other thread the push
        // is posted to a main-looper Handler and happens later.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            mDataReporter.push(finalData.getBytes());
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mDataReporter.push(finalData.getBytes());
                }
            });
        }

    }

    //上报数据 json数组字符串
    private void requestReportByObj(String data, long batchId) {
        Request request = TimeRequest.get(data, "", batchId);
        // When TimeRequest.get yields null nothing is enqueued, and no network callback arrives
        // for this batch id.
        if (request == null) {
            return;
        }
        mNetworkControl.enqueueRequest(request);
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        if (mDataReporter == null) {
            return;
        }
        int code = errorInfo.getHttpStatusCode();
        // An error that still carries HTTP 200 counts as a successful upload; every other status
        // code fails the batch.
        if (code == 200) {
            mDataReporter.uploadSucess(Long.parseLong(request.getTag().toString()));
        } else {
            mDataReporter.uploadFailed(Long.parseLong(request.getTag().toString()));
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse eventResponse) {
        if (mDataReporter == null) {
            return;
        }
        // Any received response marks the tagged batch successful.
        mDataReporter.uploadSucess(Long.parseLong(eventResponse.mRequest.getTag().toString()));
    }

    /**
     * Clearing mInstance lets the next getInstance build a new reporter; a repeat call does
     * nothing since mDataReporter is then null.
     */
    public void release() {
        if (mDataReporter != null) {
            DataReporter.releaseDataReporter(mDataReporter);
            mDataReporter = null;
            mInstance = null;
        }
    }

}
