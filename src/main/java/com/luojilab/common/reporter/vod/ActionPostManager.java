/*
 * Routes playback and behaviour actions to reporting back ends. postBook, postMedia and postAction
 * validate their input and pass JSON strings to uploadData, which hands data not marked as H5 to
 * BehaviorReporter and NormalPointActionRecorder. Separately, a DataReporter rooted at
 * files/actionpost receives strings through actionPost. It later calls upload with a batch id and
 * byte arrays, which handleUploadData turns into ActionBean objects. requestReport posts those
 * beans to the study-progress endpoint, tagged with the batch id. The NetworkControl callbacks
 * then mark that batch as succeeded or failed on the reporter, and problems along the way are
 * logged through uploadDataErrPoint.
 */
package com.luojilab.common.reporter.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.common.reporter.vod.bean.ActionBean;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.point.NormalPointActionRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionPostManager implements NetworkControlListener {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ActionPostManager mInstance = null;
    private static final String UUID = "audioActionpost";
    private NetworkControl mNetworkControl;
    private DataReporter mDataReporter;
    private final String ERR_DATA_IS_NULL = "data is null";
    private final String ERR_ARRAY_IS_NULL = "array is null";
    private final String ERR_DATA_REPORTER_IS_NULL = "dataReporter is null";


    /**
     * The second null check inside the lock keeps concurrent first callers from building two
     * managers.
     */
    public static ActionPostManager getInstance() {
        if (mInstance == null) {
            synchronized (ActionPostManager.class) {
                if (mInstance == null) {
                    mInstance = new ActionPostManager();
                }
            }
        }
        return mInstance;
    }

    private ActionPostManager() {
        mNetworkControl = NetworkControl.create();
        // The listener is registered before the reporter starts, so network results for upload
        // requests reach handleNetRequestError and handleReceivedResponse.
        mNetworkControl.registerControlListener(this);
        initDataReporter();
    }

    private void initDataReporter() {
        Context context = BaseApplication.getAppContext();
        String rootPath = new File(context.getFilesDir(), "actionpost").getPath();
        // If a batch cannot become an enqueued request, it is reported as failed at once. Batches
        // that do become requests are resolved later by the network callbacks.
        mDataReporter = DataReporter.makeDataReporter(UUID, rootPath, "YOUR_DATA_REPORTER_KEY", new IReport() {
            @Override
            public void upload(long id, byte[][] bytes) {
                if (!handleUploadData(id, bytes)) {
                    mDataReporter.uploadFailed(id);
                }
            }
        });
        mDataReporter.start();
    }

    /**
     * Returns true only when a request was enqueued. Each record is decoded with the default
     * charset and parsed into an ActionBean, and records that fail to parse are dropped while the
     * others are still sent. For example, three records with one bad one produce a request with
     * two beans.
     */
    private boolean handleUploadData(long id, byte[][] bytes) {
        if (bytes == null) {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("where", "actionpost");
            AutoPointer.postNLog("dev_datareporter", objectMap);
            uploadDataErrPoint("handleUploadData", ERR_DATA_IS_NULL);
            return false;
        }
        if (bytes.length <= 0) {
            uploadDataErrPoint("handleUploadData", ERR_ARRAY_IS_NULL, "data[]");
            return false;
        }
        int length = bytes.length;
        String[] data = new String[length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = new String(bytes[i]);
        }
        if (length <= 0) {
            return false;
        }
        ArrayList<ActionBean> newBeans = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ActionBean actionBean = CoreUtils.json2Bean(data[i], ActionBean.class);
            if (actionBean != null) {
                newBeans.add(actionBean);
            }
        }
        if (!newBeans.isEmpty()) {
            return requestReport(newBeans, id);
        } else {
            uploadDataErrPoint("handleUploadData", ERR_ARRAY_IS_NULL, "newBeans");
        }
        return false;
    }

    /**
     * Expects a JSON array string and forwards each non-null element on its own, with source
     * Android. Elements must be JSON objects, because getAsJsonObject throws for any other kind.
     */
    public void postBook(String data) {
        if (TextUtils.isEmpty(data)) {
            uploadDataErrPoint("postBook", ERR_DATA_IS_NULL);
            return;
        }
        JsonArray array = CoreUtils.parseJsonArray(data);
        if (array != null && !array.isJsonNull() && array.size() > 0) {
            int i = 0;
            while (i < array.size()) {
                JsonElement element = array.get(i);
                if (element != null && !element.isJsonNull()) {
                    uploadData(array.get(i).getAsJsonObject().toString());
                }
                i++;
            }
        } else {
            uploadDataErrPoint("postBook", ERR_ARRAY_IS_NULL);
        }
    }

    /**
     * Serialises the bean and forwards it with source Android. It returns early, with a logged
     * error, if the bean or the reporter is missing.
     */
    public void postMedia(ActionBean data) {
        if (data == null) {
            uploadDataErrPoint("postMedia", ERR_DATA_IS_NULL);
            return;
        }
        if (mDataReporter == null) {
            uploadDataErrPoint("postMedia", ERR_DATA_REPORTER_IS_NULL);
            return;
        }
        uploadData(CoreUtils.bean2Json(data).toString());
    }

    /**
     * Writes action_time, using corrected time, and source into the caller's JSONObject, then
     * forwards it with that source. If writing throws, the error is logged and the data is still
     * sent.
     */
    public void postAction(JSONObject data, String source) {
        if (data == null) {
            uploadDataErrPoint("postAction", ERR_DATA_IS_NULL);
            return;
        }
        if (mDataReporter == null) {
            uploadDataErrPoint("postAction", ERR_DATA_REPORTER_IS_NULL);
            return;
        }
        try {
            data.put("action_time", TimeCorrection.getTimeMills());
            data.put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
            uploadDataErrPoint("postAction_catch", e.getMessage());
        }
        uploadData(data.toString(), source);
    }

    private void uploadData(String data) {
        uploadData(data, "Android");
    }

    private void uploadData(String data, String source) {

        Log.e("DAJUN-Action", data);
        // Data whose source is exactly H5 is only logged. Everything else goes to both recorders,
        // each inside its own try, so a failure in one does not skip the other.
        if (!TextUtils.isEmpty(source) && TextUtils.equals(source, "H5")) {
            // H5 来源的数据不在此上报
        } else {
            try {
                BehaviorReporter.getInstance().postAction(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                NormalPointActionRecorder.getInstance().recorder(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DataReporter.push always runs on the main thread. The call is made directly when already on
     * that thread; otherwise it is posted to a Handler on the main Looper.
     */
    void actionPost(final String finalData) {
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            mDataReporter.push(finalData.getBytes());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mDataReporter.push(finalData.getBytes());
                }
            });
        }
    }

    /**
     * Calls reaWaken on the reporter. It does nothing once release has cleared the reporter.
     */
    public void postCache() {
        if (mDataReporter == null) {
            return;
        }
        mDataReporter.reaWaken();
    }

    /**
     * Serialising special floating-point values lets NaN or Infinity through; by default Gson
     * would throw on them. The JSON is parsed back into a JsonArray and sent in a network-only
     * JSON POST. The batch id becomes the request tag so the callbacks can map the outcome back to
     * the batch.
     */
    private boolean requestReport(ArrayList<ActionBean> data, long tag) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeSpecialFloatingPointValues();
        Gson gson = builder.create();
        String s = gson.toJson(data);
        JsonArray array = CoreUtils.parseJsonArray(String.valueOf(s));
        if (array != null && !array.isJsonNull() && array.size() > 0) {
            Request request = DataRequestBuilder.asObjectRequest("progress/v2/producer/studyprogress/report")
                    .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                    .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                    .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                    .httpMethod(BaseRequest.METHOD_POST)
                    .dataClass(JsonObject.class)
                    .contentType(BaseRequest.CONTENT_TYPE_JSON)
                    .parameter("syscode", 4)
                    .parameter("user_id", AccountUtils.getInstance().getUserId())
                    .parameter("send_time", TimeCorrection.getTimeMills())
                    .parameter("data", array)
                    .tag(tag)
                    .build();
            mNetworkControl.enqueueRequest(request);
        } else {
            uploadDataErrPoint("requestReport", ERR_DATA_IS_NULL);
            return false;
        }
        return true;
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo error) {
        if (mDataReporter == null) {
            return;
        }
        // Turns the tag set in requestReport back into the long batch id, so the tag's string form
        // must be numeric.
        mDataReporter.uploadFailed(Long.valueOf(request.getTag().toString()));
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        if (mDataReporter == null) {
            return;
        }
        // Marks the batch identified by the request tag as uploaded.
        mDataReporter.uploadSucess(Long.valueOf(response.mRequest.getTag().toString()));
    }

    /**
     * Clearing mInstance lets the next getInstance build a fresh manager with a new reporter. A
     * repeated call does nothing, because mDataReporter is already null.
     */
    public void release() {
        if (mDataReporter != null) {
            DataReporter.releaseDataReporter(mDataReporter);
            mDataReporter = null;
            mInstance = null;
        }
    }

    /**
     * Extra values become ext_0, ext_1 and so on, in order. For example, ("handleUploadData",
     * "array is null", "newBeans") logs ext_0 as "array is null" and ext_1 as "newBeans", together
     * with whether the reporter is alive.
     */
    private void uploadDataErrPoint(String method, Object... values) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("dataReporterStatus", mDataReporter == null ? "gone" : "alive");
        objectMap.put("errorMethod", method);
        for (int i = 0; i < values.length; i++) {
            objectMap.put("ext_" + i, values[i]);
        }
        AutoPointer.postNLog("s_action_post_error", objectMap);
    }
}
