/*
 * Queues JSON event points on disk in a DataReporter and uploads them in batches to the new
 * gateway. postVipAction and postNormalAction serialise a point and push it on the main thread.
 * When the reporter hands over a batch through upload, handleUploadData parses the records and
 * requestReport sends them through a NetworkControl with the batch id as the request tag. The
 * NetworkControlListener callbacks read that tag back to mark the batch succeeded or failed.
 * release frees the reporter and clears the singleton.
 */
package com.luojilab.reporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.config.ReporterConfig;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class RPointReporter implements NetworkControlListener {
    private static final String UUID = "RPointReporter";

    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile RPointReporter mInstance;
    private NetworkControl mNetworkControl;
    private DataReporter mDataReporter;

    public static RPointReporter getInstance() {
        if (mInstance == null) {
            synchronized (RPointReporter.class) {
                if (mInstance == null) {
                    mInstance = new RPointReporter();
                }
            }
        }
        return mInstance;
    }

    private RPointReporter() {
        mNetworkControl = NetworkControl.create();
        // Registered before any batch can be sent, so no reply arrives without this listener in
        // place.
        mNetworkControl.registerControlListener(this);

        Context context = BaseApplication.getAppContext();
        mDataReporter = DataReporter.makeDataReporter(UUID,
                new File(context.getFilesDir(), "user_rpoint_file").getPath(),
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
        /*构造请求json*/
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
            requestReport(jsonArray.toString(), batchId);
        } else {
            // If every record was dropped there is nothing to send, so the batch is marked
            // successful rather than failed.
            mDataReporter.uploadSucess(batchId);
        }
        return true;
    }

    //上报会员点
    public void postVipAction(JSONObject data) {
        // Points are dropped silently while the new reporter is off, after release, or when data
        // is null.
        if (!ReporterConfig.isOpenNewReporter) {
            return;
        }
        if (mDataReporter == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Serialised now, so later changes to the JSONObject do not alter what is queued.
        final String finalData = data.toString();
        Log.e("DAJUN-Point-V",finalData);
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

    //上报普通点
    public void postNormalAction(JSONObject data) {
        if (!ReporterConfig.isOpenNewReporter) {
            return;
        }
        if (mDataReporter == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final String finalData = data.toString();
        Log.e("DAJUN-Point-N",finalData);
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

    //尝试上报
    public void postCache() {
        // Does nothing after release, when mDataReporter is null.
        if (mDataReporter == null) {
            return;
        }
        mDataReporter.reaWaken();
    }

    //上报数据
    private boolean requestReport(String data, long batchId) {
        // The JSON text from handleUploadData is re-parsed into a Gson JsonArray for the data
        // parameter.
        JsonArray jsonArray = CoreUtils.parseJsonArray(data);
        // tag(batchId) carries the batch id and send_time is corrected milliseconds.
        Request request = DataRequestBuilder
                .asObjectRequest("prime/v1/producer/rpoint/report")
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .httpMethod(BaseRequest.METHOD_POST)
                .dataClass(JsonObject.class)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .parameter("platform", 16)
                .parameter("user_id", AccountUtils.getInstance().getUserId())
                .parameter("send_time", TimeCorrection.getTimeMills())
                .parameter("data", jsonArray)
                .tag(batchId)
                .build();
        // Sent asynchronously; the outcome reaches handleNetRequestError or handleReceivedResponse
        // on this listener.
        mNetworkControl.enqueueRequest(request);
        return true;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        if (mDataReporter == null) {
            return;
        }
        // The tag holds the batch id from requestReport and is read back through toString and
        // Long.valueOf, e.g. tag 42 fails batch 42.
        mDataReporter.uploadFailed(Long.valueOf(request.getTag().toString()));
    }

    @Override
    public void handleReceivedResponse(EventResponse eventResponse) {
        if (mDataReporter == null) {
            return;
        }
        // Any received response marks its batch successful, whatever the body holds.
        mDataReporter.uploadSucess(Long.valueOf(eventResponse.mRequest.getTag().toString()));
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
