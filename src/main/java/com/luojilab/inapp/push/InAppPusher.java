/*
 * Process-wide entry point for the in-app push service. It builds one push engine, plus a monitor
 * and a message center that both wrap that engine, from the InAppPusherInitializer settings. It
 * exposes lifecycle commands, message sending and message-type registration. Public methods that
 * mutate state must run on the main thread. Start, restart, stop and the address check hand engine
 * work to the SyncTaskExecutor handler, and start, restart and stop first drop every task still
 * pending there. Network-change monitoring is registered by start, restart and the address check,
 * and is unregistered by stop.
 */
package com.luojilab.inapp.push;

import android.content.Context;
import android.util.SparseArray;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.engine.InAppPushEngine;
import com.luojilab.inapp.push.engine.PushEngineStatusListener;
import com.luojilab.inapp.push.event.BaseMessageEvent;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.message.MessageCenter;
import com.luojilab.inapp.push.monitor.PushEngineMonitor;
import com.luojilab.inapp.push.receiver.NetworkChangeReceiver;
import com.luojilab.inapp.push.util.SyncTaskExecutor;
import com.luojilab.inapp.push.util.WebPushUtil;

/**
 * 在应用内发送推送
 */
public class InAppPusher {
    /**
     * Created lazily in getInstance. It is volatile so the double-checked locking there hands
     * other threads a fully constructed instance.
     */
    private static volatile InAppPusher sInstance;
    /**
     * Maps an integer message type to the event class registered for it.
     */
    private SparseArray<Class<? extends BaseMessageEvent>> mMessageEventBus = new SparseArray<>();
    private MessageCenter mMessageCenter;
    private InAppPushEngine mInAppPushEngine;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private PushEngineMonitor mPushEngineMonitor;

    /**
     * Reads the initializer singleton, so its context and push channel address must already be set
     * before the first getInstance call.
     */
    private InAppPusher() {
        InAppPusherInitializer inAppPusherInitializer = InAppPusherInitializer.getInstance();
        mInAppPushEngine = new InAppPushEngine(inAppPusherInitializer.getContext(), inAppPusherInitializer.getPushChannelAddress());
        mPushEngineMonitor = new PushEngineMonitor(mInAppPushEngine);
        mMessageCenter = new MessageCenter(mInAppPushEngine);
        mNetworkChangeReceiver = new NetworkChangeReceiver();
    }

    /**
     * A null listener throws NullPointerException before anything reaches the engine.
     */
    public void addPushEngineStatusListener(PushEngineStatusListener pushEngineStatusListener) {
        Preconditions.checkNotNull(pushEngineStatusListener);
        mInAppPushEngine.addPushEngineStatusListener(pushEngineStatusListener);
    }

    public void removePushEngineStatusListener(PushEngineStatusListener pushEngineStatusListener) {
        Preconditions.checkNotNull(pushEngineStatusListener);
        mInAppPushEngine.removePushEngineStatusListener(pushEngineStatusListener);
    }

    public static InAppPusher getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (InAppPusher.class) {
                if (sInstance == null) {
                    sInstance = new InAppPusher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册消息
     */
    public void registerMessageEventBus(int messageType, Class<? extends BaseMessageEvent> busClient) {
        Preconditions.checkNotNull(busClient);
        WebPushUtil.ensureInMainThread();
        // Registering the same type again replaces the earlier class. The main-thread check keeps
        // this SparseArray, which has no synchronization, to a single thread.
        mMessageEventBus.put(messageType, busClient);
    }

    /**
     * Returns null for a type that was never registered.
     */
    public Class<? extends BaseMessageEvent> getMessageEventBus(int messageType) {
        return mMessageEventBus.get(messageType);
    }


    /**
     * 启动
     */
    public void start() {
        WebPushUtil.ensureInMainThread();
        // Registers the network receiver only if it isn't already registered, so repeated start
        // calls don't register it twice.
        monitorNetworkChange();
        // Drops every task still queued on the handler, such as an earlier stop that hasn't run
        // yet, so a stale command can't run after this start.
        SyncTaskExecutor.getHandler().removeCallbacksAndMessages(null);
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the handler's thread, not on the caller's thread.
                mInAppPushEngine.start();
            }
        });
    }

    /**
     * 重新启动
     */
    public void restart() {
        WebPushUtil.ensureInMainThread();
        monitorNetworkChange();
        SyncTaskExecutor.getHandler().removeCallbacksAndMessages(null);
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The restart and the message clearing run inside one task, so no other posted
                // task can run between them.
                mInAppPushEngine.restart();
                mMessageCenter.clearMessages();
            }
        });
    }

    /**
     * 检查当前push连接地址是否有效
     */
    public void restartIfPushAddressInvalid(final Context context) {
        Preconditions.checkNotNull(context);
        WebPushUtil.ensureInMainThread();
        monitorNetworkChange();

        // Pending tasks are not removed before posting here. The check queues behind them and
        // clears the queue itself only when a restart is needed.
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The address check runs on the handler thread, using the context the caller
                // passed in.
                boolean isPushAddressValid = InAppPusherInitializer.getInstance().
                        getPushChannelAddress().
                        isPushAddressValid(context);
                if (!isPushAddressValid) {
                    PushLogger.log("检测到当前push address无效，重启长连接服务.");
                    // Drops tasks queued behind this one, so none of them runs against the engine
                    // being restarted.
                    SyncTaskExecutor.getHandler().removeCallbacksAndMessages(null);
                    mInAppPushEngine.restart();
                    mMessageCenter.clearMessages();
                }
            }
        });
    }

    /**
     * 停止
     */
    public void stop() {
        WebPushUtil.ensureInMainThread();
        // Monitoring stops at once on the calling thread, while the engine itself stops later on
        // the handler.
        cancelMonitorNetworkChange();
        SyncTaskExecutor.getHandler().removeCallbacksAndMessages(null);
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mInAppPushEngine.stop();
                mPushEngineMonitor.resetStartRetryAction();
            }
        });
    }

    /**
     * 发送推送
     *
     * @param message 格式与定义的消息实体有关系
     */
    public void sendMsg(String message) {
        Preconditions.checkNotNull(message);
        WebPushUtil.ensureInMainThread();
        // Only enqueues the message on the message center; this call sends nothing directly.
        mMessageCenter.enqueueMessage(message);
    }

    /**
     * 通知推送网络可用
     * 当前是否开启由 available 控制
     */
    public void notifyNetworkAvailable(boolean available) {
        WebPushUtil.ensureInMainThread();
        PushLogger.log("网络变为可用:" + available);
        // A value of false disables the consumer but leaves the engine running. A value of true
        // enables the consumer and then runs start, which clears pending handler tasks and
        // re-registers monitoring if needed.
        mMessageCenter.enableConsumer(available);
        if (available) {
            start();
        }
    }

    private void monitorNetworkChange() {
        // Uses the application context so the receiver isn't bound to a shorter-lived context.
        // This throws NullPointerException if the initializer has no context set.
        Context context = InAppPusherInitializer.getInstance().getContext().getApplicationContext();
        if (!mNetworkChangeReceiver.isRegistered()) {
            mNetworkChangeReceiver.register(context);
        }
    }

    private void cancelMonitorNetworkChange() {
        Context context = InAppPusherInitializer.getInstance().getContext().getApplicationContext();
        // The isRegistered guard lets stop be called repeatedly without unregistering twice.
        if (mNetworkChangeReceiver.isRegistered()) {
            mNetworkChangeReceiver.unRegister(context);
        }
    }
}
