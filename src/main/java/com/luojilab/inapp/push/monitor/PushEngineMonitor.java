/*
 * Watches an InAppPushEngine as a status listener and keeps it running: a failed start or any stop
 * schedules a delayed restart on the shared SyncTaskExecutor handler, and a successful start
 * cancels that restart and zeroes the delay. Each restart request grows the delay by the
 * configured retry interval, up to the configured maximum. Arrived message bodies are parsed into
 * a MessageSchemaAdapter by the initializer, matched by message type to an event class registered
 * on InAppPusher, and posted as a new event instance on the default EventBus.
 */
package com.luojilab.inapp.push.monitor;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusher;
import com.luojilab.inapp.push.InAppPusherInitializer;
import com.luojilab.inapp.push.engine.InAppPushEngine;
import com.luojilab.inapp.push.engine.SimplePushEngineStatusListener;
import com.luojilab.inapp.push.event.BaseMessageEvent;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.message.MessageSchemaAdapter;
import com.luojilab.inapp.push.util.SyncTaskExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * Push Engine的状态监控器<br>
 * 默认处理了 {@link InAppPushEngine} 在停止原因(主动/被动)的情况下都会尝试重新启动<br>
 */
public class PushEngineMonitor extends SimplePushEngineStatusListener {

    /**
     * 推送引擎实例
     */
    private InAppPushEngine mPushEngine;

    //重连操作当前的推迟时间
    private int mCurrentRetryDelay = 0;

    //重启推送的操作，此类为Runnable
    private Runnable mRecoverAction = new Runnable() {
        @Override
        public void run() {
            PushLogger.log("重新尝试启动push engine");
            // Runs on the SyncTaskExecutor background thread, so start is called off the main
            // thread.
            mPushEngine.start();
        }
    };

    /**
     * @param pushEngine 待监控的引擎
     */
    public PushEngineMonitor(InAppPushEngine pushEngine) {
        Preconditions.checkNotNull(pushEngine);
        // Assigned before the monitor registers itself as a listener, so any callback that reaches
        // this monitor sees the engine set.
        mPushEngine = pushEngine;
        //将自己注册到push engine广播器中心
        mPushEngine.addPushEngineStatusListener(this);
    }

    /**
     * 增长重新启动推送任务的推迟时间<br>
     * 此处默认采取线性增长模式，加入需要采取指数型增长，直接修改此方法即可
     */
    private void increaseStartRetryDelay() {
        InAppPusherInitializer initializer = InAppPusherInitializer.getInstance();
        // The delay grows linearly and is capped at the maximum: with an interval of 2000 ms and a
        // maximum of 5000 ms, successive restarts wait 2000, 4000, 5000, 5000 ms until a reset.
        mCurrentRetryDelay += initializer.getRetryInterval();
        //如果推迟时间超过最大限制时间，则采用最大限制时间
        if (mCurrentRetryDelay >= initializer.getMaxRetryDelay()) {
            mCurrentRetryDelay = initializer.getMaxRetryDelay();
        }
    }

    /**
     * 清除等待重试的任务
     */
    private void clearRecoverAction() {
        PushLogger.log("移除可能存在的重启推送延时任务");
        // removeCallbacks drops every pending post of this same Runnable instance, so clearing
        // before each post keeps at most one restart queued.
        SyncTaskExecutor.getHandler().removeCallbacks(mRecoverAction);
    }

    /**
     * 加入时间增量值，并使用最新的重启时间将recover action任务显示执行
     */
    private void restartPushEngine() {
        //先清理，再重启
        clearRecoverAction();
        //每次发出重启之前更新时间
        increaseStartRetryDelay();
        PushLogger.log(mCurrentRetryDelay + "ms 之后，推送服务即将重新尝试启动");
        SyncTaskExecutor.getHandler().postDelayed(mRecoverAction, mCurrentRetryDelay);
    }

    /**
     * 重置重试任务<br>
     * 清理重试的Action<br>
     * 将重试时长reset为0，第一个参数为{@link InAppPusherInitializer#getRetryInterval()}指定的默认时长<br>
     */
    public void resetStartRetryAction() {
        clearRecoverAction();
        // Zero means the next restart waits exactly one retry interval, because the delay is
        // increased before it is posted.
        mCurrentRetryDelay = 0;
    }

    @Override
    public void onStartFailed() {
        PushLogger.log("监控到启动错误，即将重新尝试启动");
        restartPushEngine();
    }

    @Override
    public void onStarted() {
        PushLogger.log("监控到启动成功，移除重试任务，设置重试时间默认值:" + mCurrentRetryDelay);
        // The log above shows the delay reached before this reset; the reset then cancels any
        // queued restart.
        resetStartRetryAction();
    }

    @Override
    public void onStopped(boolean isPassiveStop) {
        // The log prints the negation of isPassiveStop; a restart is scheduled either way.
        PushLogger.log("监控到push engine 停止，准备重新尝试启动,是否执行了 onFailure 导致服务关闭:" + !isPassiveStop);
        //no matter if passive, restart it
        restartPushEngine();
    }

    @Override
    public void onMessageArrived(String msgBody) {
        PushLogger.log("监控到push engine 接收到推送消息:"+msgBody);
        handleMessageReceived(msgBody);
    }

    //=======================================================================

    /**
     * 分发消息给EventBus
     * @param adapter 消息的适配器
     */
    private void dispatchMessage(MessageSchemaAdapter adapter) {
        String msgID = adapter.messageId();
        int msgType = adapter.messageType();
        int msgVersion = adapter.messageVersion();
        String msgBody = adapter.messageContent();
        InAppPusher pusher = InAppPusher.getInstance();
        //根据消息类型来获取消息事件bus的Class对象
        Class messageEventBus = pusher.getMessageEventBus(msgType);

        // Message types with no registered event class are logged and dropped; nothing is retried.
        if (messageEventBus == null) {
            PushLogger.log("push 消息未注册event bus 事件class，无法处理接收到的消息,返回:" + msgBody);
            return;
        }

        try {
            // Needs a public no-argument constructor and a BaseMessageEvent subtype; an
            // instantiation failure or a ClassCastException lands in the catch below, and the
            // message is dropped.
            BaseMessageEvent event = (BaseMessageEvent) messageEventBus.newInstance();

            event.setMsgId(msgID);
            event.setMsgType(msgType);
            event.setMsgVersion(msgVersion);
            event.setMessage(msgBody);
            //发送msg
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接处理接收到的消息
     * @param msgBody 消息的主体，需要是 {@link com.luojilab.inapp.push.message.MessageSchemaAdapter} 子类能够转换的Json消息
     */
    private void handleMessageReceived(String msgBody) {
        InAppPusherInitializer initializer = InAppPusherInitializer.getInstance();
        // The initializer chooses the adapter that parses the raw body; its id, type, version and
        // content become the event fields in dispatchMessage.
        MessageSchemaAdapter messageSchemaAdapter = initializer.makeMessageSchemaAdapter(msgBody);
        dispatchMessage(messageSchemaAdapter);
    }
}
