/*
 * Polls the live-message endpoint over HTTP for one room. connect stores the room, registers a
 * listener and fires the first POST; each poll response or error then notifies listeners and
 * re-arms the Handler, so the next POST goes out mIntervalTime seconds later with the last msg_id
 * seen as a cursor. Each re-arm also queues a LiveTimerEvent post 60 seconds out. disconnect sends
 * a teardown GET, clears the room, cursor and listeners, and removes pending runnables, which ends
 * the loop.
 */
package com.luojilab.bschool.live.message.loop;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.luojilab.bschool.live.message.event.LiveTimerEvent;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.FactoryHelper;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.interceptors.CacheResponseTokenInterceptor;
import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;
import com.luojilab.netsupport.interceptors.SetAuthHeaderInterceptor;
import com.luojilab.netsupport.interceptors.TimestampExpireRetryInterceptor;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.CustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.DataFrom;
import com.luojilab.netsupport.netcore.domain.RequestManager;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class LoopMessageProvider implements CustomResponseCallback {
    private static final long DEFAULT_INTERVAL = 2;
    private static final long DEFAULT_TIMEOUT = 5;
    /**
     * Also used as the request id, and both callbacks compare against the same literal to tell
     * poll results from teardown results.
     */
    private static final String LOOP_BASE_URL = "suona/api/v1/front/messages";
    private static final String QUIT_BASE_URL = "suona/api/v1/front/teardown";
    private static final String TAG = "LoopMessageProvider";
    /**
     * Notified in insertion order; connect adds without a duplicate check, addMessageListener with
     * one.
     */
    private List<LoopMessageListener> mLiveMessageListeners = new ArrayList();
    private long mIntervalTime;
    /**
     * Cursor sent as message_id; it must parse as a long, and null is reset to "0" before the next
     * send.
     */
    private String mMessageId = "0";
    private String mRoomId;
    private OkHttpClient okHttpClient;
    /**
     * Created with no Looper argument, so runnables run on the thread that built this provider,
     * and that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Queued on every re-arm, so after the first minute a LiveTimerEvent fires about once per poll
     * cycle, not once a minute.
     */
    private Runnable timerRunnable = new Runnable() {
        public void run() {
            EventBus.getDefault().post(new LiveTimerEvent(LoopMessageProvider.class));
        }
    };
    private Runnable mSendRunnable = new Runnable() {
        public void run() {
            LoopMessageProvider.this.sendMessageRequest();
        }
    };

    public void onNetCanceled(Request request) {
    }

    public void preNetRequest(Request request) {
    }

    /**
     * Defaults to a 2-second interval and a 5-second call timeout.
     */
    LoopMessageProvider() {
        this(2, 5);
    }

    LoopMessageProvider(long intervalTime, long timeout) {
        // A non-positive interval falls back to 2 seconds, for example 0 becomes a 2000 ms delay
        // in postDelayRequestMessage.
        this.mIntervalTime = intervalTime <= 0 ? 2 : intervalTime;
        // callTimeout bounds the whole call in seconds, with a non-positive timeout falling back
        // to 5; interceptors run in the order added.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().callTimeout(timeout <= 0 ? 5 : timeout, TimeUnit.SECONDS).followRedirects(true).followSslRedirects(true).retryOnConnectionFailure(true).addInterceptor(new SetAuthHeaderInterceptor()).addInterceptor(new TimestampExpireRetryInterceptor()).addInterceptor(new CacheResponseTokenInterceptor()).addInterceptor(new NetConnectivityInterceptor()).addInterceptor(new GzipRequestInterceptor()).sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory());
        FactoryHelper.configureSSLCertificates(okHttpClientBuilder);
        this.okHttpClient = okHttpClientBuilder.build();
    }

    /**
     * Re-arms only while a room is set, so callbacks arriving after disconnect end the chain; an
     * interval of 2 gives postDelayed(2000).
     */
    private void postDelayRequestMessage() {
        if (this.mRoomId != null) {
            this.mHandler.postDelayed(this.mSendRunnable, this.mIntervalTime * 1000);
            this.mHandler.postDelayed(this.timerRunnable, 60000);
        }
    }

    /**
     * Only poll failures are surfaced; listeners get the error text and polling resumes after the
     * interval, so an error alone does not stop the loop.
     */
    public void onNetError(Request request, RequestErrorInfo requestErrorInfo) {
        if ("suona/api/v1/front/messages".equals(request.getRequestId())) {
            notifyReceiveError(requestErrorInfo.getMessage());
            postDelayRequestMessage();
        }
    }

    /**
     * An empty poll result still re-arms; teardown responses fail both request-id checks and are
     * ignored.
     */
    public void onDataResponse(Request request, DataFrom dataFrom) {
        if (request.getResult() == null) {
            if ("suona/api/v1/front/messages".equals(request.getRequestId())) {
                postDelayRequestMessage();
            }
            return;
        }
        if ("suona/api/v1/front/messages".equals(request.getRequestId())) {
            JsonObject result = (JsonObject) request.getResult();
            // Listeners see the batch before the cursor moves; an empty msg_id keeps the old
            // cursor, so the next poll sends it again.
            notifyReceiveMessage(result);
            String message_id = result.get("msg_id").getAsString();
            if (!TextUtils.isEmpty(message_id)) {
                this.mMessageId = message_id;
            }
            postDelayRequestMessage();
        }
    }

    /**
     * Throws for a null or empty roomId, and sends the first poll at once. Calling it again before
     * disconnect starts a second poll chain, because each response re-arms on its own.
     */
    public void connect(String roomId, LoopMessageListener listener) {
        if (!TextUtils.isEmpty(roomId)) {
            this.mRoomId = roomId;
            if (listener != null) {
                this.mLiveMessageListeners.add(listener);
            }
            sendMessageRequest();
            return;
        }
        throw new RuntimeException("roomId不能为空！！");
    }

    void disconnect() {
        // Must run before mRoomId is cleared, since sendExitRequest skips when the room is empty.
        sendExitRequest();
        RequestManager.getInstance().cancelRequest(LOOP_BASE_URL);
        this.mRoomId = null;
        // A null cursor is turned back into "0" by the next sendMessageRequest.
        this.mMessageId = null;
        this.mLiveMessageListeners.clear();
        this.mHandler.removeCallbacks(this.mSendRunnable);
        this.mHandler.removeCallbacks(this.timerRunnable);
    }

    /**
     * Form POST with room_id and the cursor as a long; a non-numeric cursor makes Long.parseLong
     * throw NumberFormatException.
     */
    private void sendMessageRequest() {
        if (!TextUtils.isEmpty(this.mRoomId)) {
            if (this.mMessageId == null) {
                this.mMessageId = "0";
            }
            Request request = DataRequestBuilder.asObjectRequest(LOOP_BASE_URL).dataClass(JsonObject.class).requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET).httpMethod(BaseRequest.METHOD_POST).contentType(BaseRequest.CONTENT_TYPE_FORM).okHttpClient(this.okHttpClient).requestId(LOOP_BASE_URL).parameter("room_id", this.mRoomId).parameter("message_id", Long.valueOf(Long.parseLong(this.mMessageId))).okHttpClient(OKHttpClientEnum.NEW_GATE_WAY).baseUrl(ServerInstance.getInstance().getDedaoNewUrl()).build();
            request.setCustomResponseCallback(this);
            RequestManager.getInstance().enqueueRequest(request);
        }
    }

    /**
     * GET with room_id as a query parameter; its response reaches this callback but neither
     * handler acts on it.
     */
    private void sendExitRequest() {
        if (!TextUtils.isEmpty(this.mRoomId)) {
            Request request = DataRequestBuilder.asObjectRequest(QUIT_BASE_URL).dataClass(JsonObject.class).requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET).httpMethod(BaseRequest.METHOD_GET).okHttpClient(this.okHttpClient).requestId(QUIT_BASE_URL).query("room_id", this.mRoomId).baseUrl(ServerInstance.getInstance().getDedaoNewUrl()).build();
            request.setCustomResponseCallback(this);
            RequestManager.getInstance().enqueueRequest(request);
        }
    }

    private void notifyReceiveMessage(JsonObject data) {
        for (LoopMessageListener receiver : this.mLiveMessageListeners) {
            receiver.onReceiveMessage(data);
        }
    }

    private void notifyReceiveError(String message) {
        for (LoopMessageListener receiver : this.mLiveMessageListeners) {
            receiver.onReceiveError(message);
        }
    }

    /**
     * Synchronized and deduplicated with equals; a repeat only logs an error.
     */
    public synchronized void addMessageListener(LoopMessageListener listener) {
        if (this.mLiveMessageListeners.contains(listener)) {
            Log.e(TAG, "LiveMessageListener  has add");
        } else {
            this.mLiveMessageListeners.add(listener);
        }
    }
}
