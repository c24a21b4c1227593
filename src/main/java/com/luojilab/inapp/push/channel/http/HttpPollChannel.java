/*
 * Polls the server for pending push messages on a fixed-delay schedule, but does work only while
 * the main channel has reported itself closed, failed or unable to open. Each poll fetches a JSON
 * list and hands every entry to the registered listener through the SyncTaskExecutor handler. It
 * then builds ack bodies for the messages that need them and posts those back in one asynchronous
 * batch. MainChannelObserver is the only writer of mEnableBackup, so the channel stays idle until
 * that observer receives the main channel's events. init starts the schedule and release stops it.
 */
package com.luojilab.inapp.push.channel.http;

import android.content.Context;
import android.text.TextUtils;

import com.luojilab.inapp.push.InAppPusherInitializer;
import com.luojilab.inapp.push.channel.PushChannel;
import com.luojilab.inapp.push.channel.PushChannelListener;
import com.luojilab.inapp.push.channel.PushChannelStatus;
import com.luojilab.inapp.push.channel.SimplePushChannelListener;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.message.MessageSchemaAdapter;
import com.luojilab.inapp.push.util.OkHttpUtil;
import com.luojilab.inapp.push.util.SyncTaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http轮询推送通道
 * <p>
 * 主通道不可用时，定时拉取消息并分发，需要ack的消息统一回复ack。
 */
public class HttpPollChannel implements PushChannel {

    private MainChannelObserver mMainChannelObserver = new MainChannelObserver();

    private PushChannelListener mPushChannelListener;

    private ScheduledThreadPoolExecutor mExecutor;

    /**
     * False until the observer reports the main channel down. It is read on the poll thread and
     * written from the observer's callbacks, hence volatile.
     */
    private volatile boolean mEnableBackup;

    /**
     * Only init and release change this, so it shows whether the schedule runs, not whether
     * polling is enabled.
     */
    private volatile PushChannelStatus mPushChannelStatus = PushChannelStatus.IDLE;

    @Override
    public void registerPushChannelListener(PushChannelListener listener) {
        this.mPushChannelListener = listener;
    }

    public MainChannelObserver getMainChannelObserver() {
        return mMainChannelObserver;
    }

    @Override
    public void init(Context context) {
        // One worker thread with a fixed delay means a poll that blocks on the network never
        // overlaps the next one; the first run starts immediately.
        mExecutor = new ScheduledThreadPoolExecutor(1);
        mExecutor.scheduleWithFixedDelay(new PollAction(), 0, InAppPusherInitializer.getInstance().getPollInterval(), TimeUnit.MILLISECONDS);
        mPushChannelStatus = PushChannelStatus.OPENED;
    }

    @Override
    public void release() {
        if (mExecutor != null) {
            // shutdown lets an in-flight poll finish but cancels later runs; nulling the field
            // makes a second release do nothing.
            mExecutor.shutdown();
            mExecutor = null;
        }
        mPushChannelStatus = PushChannelStatus.IDLE;
    }

    @Override
    public PushChannelStatus getPushChannelStatus() {
        return mPushChannelStatus;
    }

    @Override
    public void setPushChannelStatus(PushChannelStatus pushChannelStatus) {
        throw new RuntimeException("不支持的操作");
    }

    @Override
    public void ack(final String data) {
        // Fire-and-forget: the outcome is only logged, so this class does not retry a failed ack.
        OkHttpUtil.performHttpJsonPostAsync(InAppPusherInitializer.getInstance().getPutAllMessageUrl(), data, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.log("异步 http send ack message 失败:" + data);
            }

            @Override
            public void onResponse(Call call, Response response) {
                PushLogger.log("异步 http send ack message 成功:" + data);
            }
        });
    }

    @Override
    public boolean sendMessage(String data) {
        // A synchronous request that blocks the calling thread. Null means the request or parsing
        // failed, and a non-null reply still counts only if the server reports success.
        JSONObject jsonObject = OkHttpUtil.performHttpJsonPost(InAppPusherInitializer.getInstance().getPutAllMessageUrl(), data);
        if (jsonObject == null) {
            PushLogger.log("http send message 失败:" + data);
            return false;
        } else {
            PushLogger.log("http send message 成功:" + data);
            return OkHttpUtil.isDedaoServerSuccess(jsonObject);
        }
    }

    /***
     * 这个代表接受到了一条新消息
     */
    private void onMessage(final String msg) {
        // The listener is invoked later from the handler, not inline in the poll, and the null
        // check runs at that time.
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mPushChannelListener != null) {
                    mPushChannelListener.onMessageArrive(msg);
                }
            }
        });
    }


    /**
     * 分发拉到的消息列表
     *
     * @param msgArray 消息列表
     * @return 返回生成的AckMessage
     */
    private List<String> dispatchNewMessageList(JSONArray msgArray) {
        List<String> ackMsgList = new ArrayList<>();
        for (int i = 0; i < msgArray.length(); i++) {
            try {
                // Each entry is dispatched before its ack is built, so a failure in makeAckMessage
                // still delivers the message but leaves it unacknowledged. A bad entry skips only
                // itself.
                String msg = msgArray.getString(i);
                onMessage(msg);
                String ackMsg = makeAckMessage(msg);
                if (!TextUtils.isEmpty(ackMsg)) {
                    ackMsgList.add(ackMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ackMsgList;
    }

    /**
     * 创建一条新的ack消息
     *
     * @param msg push消息
     * @return 返回ack消息
     */
    private String makeAckMessage(String msg) {
        MessageSchemaAdapter adapter = InAppPusherInitializer.getInstance().makeMessageSchemaAdapter(msg);
        String id = adapter.messageId();
        int qos = adapter.messageQOS();
        boolean isMsgAck = adapter.isAckMsg();
        String ack = null;
        // An ack is built only when all three hold: the message has an id, is not itself an ack,
        // and has QOS 1. For example, id "a1" with qos 0 yields null, and the caller drops it.
        if (!TextUtils.isEmpty(id) && !isMsgAck && qos == 1) {
            ack = adapter.createEmptyAck();  // create ack body
        }
        return ack;
    }

    private JSONArray pullNewMsgList() {
        JSONObject jsonObject = OkHttpUtil.performHttpGet(InAppPusherInitializer.getInstance().getGetAllMessageUrl());
        if (jsonObject == null || !OkHttpUtil.isDedaoServerSuccess(jsonObject)) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            // Expects a body shaped like {"c":{"list":[...]}}. A missing key returns null, which
            // the poll treats like an empty list.
            jsonArray = jsonObject.getJSONObject("c").getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        PushLogger.log("http pull message lists 返回:" + jsonArray);
        return jsonArray;
    }

    private class PollAction implements Runnable {

        @Override
        public void run() {
            PushLogger.log("执行定时任务，enable poll:" + mEnableBackup);
            if (!mEnableBackup) { //当主通道已经建立成功的时候，备用通道处于等待可用的状态，暂时啥也不干
                return;
            }
            JSONArray list = pullNewMsgList();
            if (list == null || list.length() == 0) {
                return;
            }
            List<String> ackStringList = dispatchNewMessageList(list);
            if (ackStringList.isEmpty()) {
                PushLogger.log("没有需要执行ack的消息:" + list);
                return;
            }

            // All acks from one poll are merged into a single request body; an empty result skips
            // the send.
            String ackMsg = OkHttpUtil.makeHttpChannelMsgForStrings(ackStringList);
            if (TextUtils.isEmpty(ackMsg)) {
                return;
            }
            ack(ackMsg);
        }
    }


    /**
     * Closed, failure and open-failed all switch polling on. Only a successful open switches it
     * off, so polling resumes after any later drop.
     */
    public class MainChannelObserver extends SimplePushChannelListener {

        @Override
        public void onPushChannelClosed() {
            super.onPushChannelClosed();
            mEnableBackup = true;
        }

        @Override
        public void onPushChannelFailure() {
            super.onPushChannelFailure();
            mEnableBackup = true;
        }

        @Override
        public void onPushChannelOpen() {
            super.onPushChannelOpen();
            mEnableBackup = false;
        }

        @Override
        public void onPushChannelOpenFailed() {
            super.onPushChannelOpenFailed();
            mEnableBackup = true;
        }

    }
}
