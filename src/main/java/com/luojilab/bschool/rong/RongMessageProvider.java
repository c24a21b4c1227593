/*
 * Manages the chat-room message connection for one room id. It starts from a token cached under
 * "user_chat_token", and when that token is empty it asks the server for a new one through
 * ChartManager instead of connecting. onCreate must be called with the MessageHandler first,
 * because the failure paths report to it. Token fetches and room joins each have a retry helper
 * that allows at most two retries, 500 ms apart, on a Handler bound to the constructing thread's
 * looper. Token failures are also posted as a remote log event.
 */
package com.luojilab.bschool.rong;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.luojilab.bschool.R;
import com.luojilab.bschool.live.message.ICallback;
import com.luojilab.bschool.live.message.MessageHandler;
import com.luojilab.bschool.live.message.entity.TokenEntity;
import com.luojilab.bschool.ui.live.ChartManager;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.utils.MMKVUtil;

import java.util.HashMap;

public class RongMessageProvider {
    private static final int CHAT_HISTORY = -1;
    public static final int OTHER = 1;
    public static final int MINE = 2;
    public static final int SEPAKER = 3;
    public static final int DELETE = 4;

    private Context mContext;
    private MessageHandler chatInterface;

    private final static String TAG = "RongMessageProvider";

    private String mToken;
    private String mRoomId;
    /**
     * Retry counters only ever increase, so each budget of two retries covers the provider's whole
     * lifetime, not each separate failure.
     */
    private int retryUpdateTokenTimes = 0;
    private int reconnectTimesLimts = 0;
    private int retryJoinRoomTimes = 0;
    /**
     * Bound to the looper of the thread that builds the provider, so delayed retries run there;
     * building it on a thread without a Looper throws.
     */
    private Handler handler = new Handler();


    public void onDestory() {
    }

    public RongMessageProvider(Context context, String mRoomId) {
        this.mContext = context;
        this.mRoomId = mRoomId;
        // A cached token lets onCreate connect directly; a null or empty value makes it fetch a
        // new token first.
        this.mToken = MMKVUtil.getString("user_chat_token");
    }

    private void updateToken() {
        new ChartManager(mContext, new ICallback() {
            @Override
            public void onSuccess(int statuCode, Object response) {
                DDLogger.d(TAG, "updateToken onSuccess: statuCode=" + statuCode);
                final TokenEntity tokenEntity = (TokenEntity) response;
                // A null entity counts as a failure: the user sees a network-error toast, a log
                // event is sent and a retry is scheduled.
                if (tokenEntity == null) {
                    ToastUtils.showToastWithApplicationContext(R.string.common_status_error_network);
                    sendErrorLog("connect updateToken onFail roomid=" + mRoomId + " tokenEntity == null");
                    retryUpdateToken();
                }
            }

            @Override
            public void onFail(RequestErrorInfo errorInfo) {
                DDLogger.d(TAG, "updateToken onFail: statuCode=" + errorInfo.getCode());
                // chatInterface stays null until onCreate has stored it; error code 1 tells the
                // handler that the token request failed.
                if (chatInterface != null) {
                    chatInterface.error(1, "ask token from server error.");
                }
                sendErrorLog("connect updateToken onFail roomid=" + mRoomId + " errorCode=" + errorInfo.getCode() + "  errorMessage= " + errorInfo.getMessage());
                retryUpdateToken();
            }
        });
    }

    private void retryUpdateToken() {
        // With the counter at 0 or 1, a new updateToken call is scheduled after 500 ms; once the
        // counter reaches 2, later failures are dropped silently.
        if (retryUpdateTokenTimes < 2) {
            retryUpdateTokenTimes++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateToken();
                }
            }, 500);
        }
    }


    private void connect(String token) {
    }

    private void joinChatRoom() {
    }


    public void onCreate(MessageHandler handler) {
        // Stored before the token work starts, so that token-fetch failures can be reported to
        // this handler.
        chatInterface = handler;

        if (TextUtils.isEmpty(mToken)) {
            updateToken();
        } else {
            connect(mToken);
        }
    }


    private void retryJoinChatRoom() {
        // Same budget as the token retries: at most two delayed joinChatRoom calls over the
        // provider's lifetime.
        if (retryJoinRoomTimes < 2) {
            retryJoinRoomTimes++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinChatRoom();
                }
            }, 500);
        }
    }

    private void sendErrorLog(String errorMsg) {
        // The message goes under the single key "error" and is posted as the
        // s_dev_rong_cloud_error event.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("error", errorMsg);
        AutoPointer.postNLog("s_dev_rong_cloud_error", map);
    }


}
