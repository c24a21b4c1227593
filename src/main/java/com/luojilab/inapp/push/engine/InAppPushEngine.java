/*
 * Coordinates a WebSocket main channel and an HTTP polling backup channel, and relays every
 * main-channel event to the registered status listeners. The constructor registers the engine on
 * both channels, and also puts the backup channel's main-channel observer on the main channel so
 * the backup can follow the main channel's events. start() initializes each channel only when it
 * is not already active, restart() reinitializes both unconditionally, and stop() releases both.
 * sendMsg sends items over the main channel while it is OPENED. On the first failure it posts a
 * closed callback and hands the rest of the list to the backup channel as one HTTP message with up
 * to three retries.
 */
package com.luojilab.inapp.push.engine;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.channel.PushChannel;
import com.luojilab.inapp.push.channel.PushChannelAddress;
import com.luojilab.inapp.push.channel.PushChannelListener;
import com.luojilab.inapp.push.channel.PushChannelStatus;
import com.luojilab.inapp.push.channel.http.HttpPollChannel;
import com.luojilab.inapp.push.channel.websocket.WebSocketPushChannel;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.message.MessageItem;
import com.luojilab.inapp.push.util.OkHttpUtil;
import com.luojilab.inapp.push.util.SyncTaskExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 长连接引擎
 *
 */

public class InAppPushEngine implements PushChannelListener {

    /**
     * A set, so registering the same listener twice keeps one entry and it is notified once per
     * event; notification order is not defined.
     */
    private Set<PushEngineStatusListener> mPushEngineStatusListeners = new HashSet<>();
    // 发送失败，支持重试最大次数
    private static final int SEND_FAIL_MAX_RETRY_TIME = 3;
    // 消息重试，延迟时间间隔
    private static final int SEND_FAIL_RETRY_DELAY_INTERVAL = 1000;

    private Context mContext;

    // 主要长连接通道(WebSocket)
    private PushChannel mPushChannel;
    // 辅助HTTP长轮询接通道
    private HttpPollChannel mBackupChannel;


    public InAppPushEngine(Context context, PushChannelAddress address) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(address);

        this.mContext = context;
        mPushChannel = new WebSocketPushChannel(address);
        mPushChannel.registerPushChannelListener(this);

        mBackupChannel = new HttpPollChannel();
        mBackupChannel.registerPushChannelListener(this);
        // The main channel now has two listeners, the engine and the backup channel's observer, so
        // both see every main-channel event.
        mPushChannel.registerPushChannelListener(mBackupChannel.getMainChannelObserver());
    }

    /**
     * 首先释放掉主要长连接通道中的资源，然后重新初始化，连接远程服务
     */
    private void initPushChannel() {
        PushLogger.log("执行释放当前push channel中的资源");
        // Release comes before init so that reinitializing an already running channel starts from
        // freed resources; restart() depends on this to reconnect.
        mPushChannel.release();
        PushLogger.log("执行实例化push channel,连接远程服务");
        mPushChannel.init(mContext);
    }

    private void initBackupChannel() {
        PushLogger.log("执行释放当前backup channel中的资源");
        mBackupChannel.release();
        PushLogger.log("执行实例化backup channel,启动轮询定时器");
        mBackupChannel.init(mContext);
    }

    public void addPushEngineStatusListener(PushEngineStatusListener pushEngineStatusListener) {
        Preconditions.checkNotNull(pushEngineStatusListener);
        mPushEngineStatusListeners.add(pushEngineStatusListener);
    }

    public void removePushEngineStatusListener(PushEngineStatusListener pushEngineStatusListener) {
        Preconditions.checkNotNull(pushEngineStatusListener);
        mPushEngineStatusListeners.remove(pushEngineStatusListener);
    }

    /**
     * 辅助通道是否已经开启
     *
     * @return
     */
    private boolean isBackupPushChannelActive() {
        // Only OPENED counts for the backup, so start() reinitializes it from any other status.
        return mBackupChannel.getPushChannelStatus() == PushChannelStatus.OPENED;
    }

    /**
     * 通道是否正在连接或已经开启
     * @return
     */
    private boolean isPushChannelActive() {
        PushChannelStatus pushChannelStatus = mPushChannel.getPushChannelStatus();
        // CONNECTING counts as active so that start() during a handshake does not tear down and
        // reopen the connection.
        return (pushChannelStatus == PushChannelStatus.CONNECTING)
                || (pushChannelStatus == PushChannelStatus.OPENED);
    }

    /**
     * 判断长连接服务是否可用
     *
     * @return
     */
    private boolean isPushChannelOpened() {
        return mPushChannel.getPushChannelStatus() == PushChannelStatus.OPENED;
    }

    // PushChannel成功握手，开启长连接
    @Override
    public void onPushChannelOpen() {
        PushLogger.log("push channel 打开成功");

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onStarted();
        }
    }

    @Override
    public void onPushChannelOpenFailed() {
        PushLogger.log("push engine 启动失败");

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onStartFailed();
        }
    }

    // 消息到达的回调方法
    @Override
    public void onMessageArrive(String msg) {
        PushLogger.log("push channel 成功接收消息:" + msg);

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onMessageArrived(msg);
        }
    }

    // PushChannel准备进行长连接关闭的回调
    @Override
    public void onPushChannelClosing(int errCode, String errMsg) {
        PushLogger.log("push channel 正在关闭");

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onStopping();
        }
    }

    // PushChannel主要长连接关闭的回调
    @Override
    public void onPushChannelClosed() {
        PushLogger.log("push channel 已经关闭");

        // The main channel is released before listeners hear onStopped(true), so a listener that
        // calls start() from the callback gets a fresh init.
        mPushChannel.release();

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onStopped(true);
        }
    }

    // PushChannel主要长连接出错的回调
    @Override
    public void onPushChannelFailure() {
        PushLogger.log("push channel 发生错误,关闭");

        // A failure reports onStopped(false), unlike a close, which reports true.
        mPushChannel.release();

        for (PushEngineStatusListener listener : mPushEngineStatusListeners) {
            listener.onStopped(false);
        }
    }

    /**
     * 启动辅助通道和主要通道(若尚未处于活跃状态)
     */
    public void start() {
        if (!isBackupPushChannelActive()) {
            initBackupChannel();
        } else {
            PushLogger.log("当前backup channel 处于活跃状态，无需启动，直接返回");
        }

        if (!isPushChannelActive()) {
            initPushChannel();
        } else {
            PushLogger.log("当前push engine 处于活跃状态，无需启动，直接返回,mPushChannelStatus="
                    + mPushChannel.getPushChannelStatus());
        }
    }

    public void restart() {
        // Unlike start(), this reinitializes both channels whatever their status.
        initPushChannel();

        initBackupChannel();
    }

    public void stop() {
        PushLogger.log("终止 push engine,当前push channel的状态："
                + mPushChannel.getPushChannelStatus());
        mPushChannel.release();
        mBackupChannel.release();
    }

    /**
     * Use HTTP channel when normal push channel can't work.
     *
     * @param messageItemList
     */
    public void sendMsg(List<MessageItem> messageItemList) {
        Preconditions.checkNotNull(messageItemList);

        int index = 0;
        // index advances only after a successful main-channel send. Example: five items with the
        // main channel open, where items 0 and 1 succeed and item 2 fails; index stays 2 and items
        // 2–4 go to the backup. If the channel is not OPENED at entry, all five go to the backup.
        while (index < messageItemList.size()) {
            if (isPushChannelOpened()) {
                // 从list取出当前位置的元素
                MessageItem msgItem = messageItemList.get(index);

                PushLogger.log("main push channel 处于活跃状态,发送文本消息:" + msgItem);
                boolean pushRet = pushToMainChannel(msgItem);
                if (pushRet) {
                    index ++;
                    continue;
                }
            }

            PushLogger.log("main push channel 异常关闭，无法发送消息,重新启动engine,mPushChannelStatus="
                    + mPushChannel.getPushChannelStatus());

            // The close callback runs later on the SyncTaskExecutor handler rather than on the
            // sending thread; it releases the main channel and notifies listeners with forceStop
            // true.
            SyncTaskExecutor.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPushChannelClosed();
                }
            });

            // A view of the caller's list that includes the item that just failed; it is used
            // synchronously before sendMsg returns.
            List<MessageItem> remainMessageItemList = messageItemList.subList(index, messageItemList.size());
            if (!remainMessageItemList.isEmpty()) {
                PushLogger.log("使用backup channel发送所有剩余未发送完毕的消息[" + remainMessageItemList.size()
                        + "]，支持重试:" + remainMessageItemList);

                pushToBackupChannel(remainMessageItemList);
            }
            break;
        }
    }

    private void postMessageToServer(String message) {
        long attempts = 0;
        boolean isSent;
        // sendMessage is evaluated before the attempts check, so a send is tried even after the
        // third delay. Trace when every send fails: the sends fail, the loop sleeps 1000, 2000 and
        // 3000 ms, and a fourth send fails with attempts at 3. That is four sends and six seconds
        // of blocking on the caller's thread.
        while (!(isSent = mBackupChannel.sendMessage(message)) && attempts < SEND_FAIL_MAX_RETRY_TIME) {
            attempts ++;
            try {
                delaySomeTime(attempts);
            } catch (Exception e) {
                // An interrupted sleep is printed and the retry loop continues.
                e.printStackTrace();
            }
        }

        if (!isSent) {
            PushLogger.log("消息重试发送" + SEND_FAIL_MAX_RETRY_TIME
                    + "次，仍然失败，丢弃消息:" + message);
        }
    }

    private void delaySomeTime(long attempts) throws InterruptedException {
        // Linear backoff: attempt n waits n × 1000 ms.
        long delayTime = attempts * SEND_FAIL_RETRY_DELAY_INTERVAL;
        PushLogger.log("等待重新发送消息,delay time:" + delayTime);
        Thread.sleep(delayTime);
    }

    private boolean pushToMainChannel(MessageItem msgItem) {
        return mPushChannel.sendMessage(msgItem.msg);
    }

    // HTTP
    private void pushToBackupChannel(List<MessageItem> messageList) {
        String message = OkHttpUtil.makeHttpChannelMsgForMessageItems(messageList);
        // If no message text can be built, the whole batch is dropped without any retry.
        if (message == null) {
            PushLogger.log("backup channel 创建发送文本失败:" + messageList);
            return;
        }

        PushLogger.log("即将通过Http 上报长连接消息:" + message);
        postMessageToServer(message);
    }

}
