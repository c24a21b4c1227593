/*
 * Queues outgoing messages and hands them in batches to the push engine on a single background
 * consumer thread. enqueueMessage gets a message id from the initializer's schema adapter, drops
 * messages without one, queues the rest, starts the consumer if it is not alive, and wakes it.
 * enableConsumer gates the consumer: while disabled it waits on mEnableLock until re-enabled. The
 * consumer blocks on the queue, then passes up to 30 items at once to InAppPushEngine.sendMsg.
 */
package com.luojilab.inapp.push.message;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusherInitializer;
import com.luojilab.inapp.push.engine.InAppPushEngine;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.util.WebPushUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息管理中心
 *
 */
public class MessageCenter {

    private Thread mConsumerThread;
    /**
     * Volatile so the consumer sees changes made outside the lock. It starts false, so queued
     * messages wait until enableConsumer(true) is called.
     */
    private volatile boolean mEnableConsumer;
    private LinkedBlockingQueue<MessageItem> mMessageWaitingQueue
            = new LinkedBlockingQueue<MessageItem>();

    // 每次发送的最大消息数量，用来控制长连接服务一次处理的消息数量
    private static final int MAX_BATCH_SEND_NUM = 30;

    private final Object mEnableLock = new Object();

    private InAppPushEngine mInAppPushEngine;

    public MessageCenter(InAppPushEngine inAppPushEngine) {
        Preconditions.checkNotNull(inAppPushEngine);

        mInAppPushEngine = inAppPushEngine;
    }

    /**
     * clear all msg in message waitingQueue
     */
    public void clearMessages() {
        mMessageWaitingQueue.clear();
    }

    /**
     * enable/ disable consumer thread. If enable, wakeup consumer thread. If disable consumer thread
     * will holds until consumer enable again.
     *
     * @param enable
     */
    public void enableConsumer(boolean enable) {
        synchronized (mEnableLock) {
            mEnableConsumer = enable;
            if (mEnableConsumer) {
                mEnableLock.notifyAll();
            }

            // Reported on every call, even when the flag does not change.
            InAppPusherInitializer.getInstance().getXLogReport().report("enable MessageCenter consumer.."
                    + "enable:" + mEnableConsumer);
        }

    }

    /**
     * enqueue the message for consumer.
     *
     * @param msg
     */
    public void enqueueMessage(String msg) {
        Preconditions.checkNotNull(msg);

        MessageSchemaAdapter adapter = InAppPusherInitializer.getInstance()
                .makeMessageSchemaAdapter(msg);
        String msgId = adapter.messageId();
        // A message with no usable id is dropped without being queued or logged.
        if (WebPushUtil.isEmptyText(msgId)) {
            return;
        }

        MessageItem messageItem = new MessageItem(msgId, msg);
        mMessageWaitingQueue.offer(messageItem);
        PushLogger.log("添加长连接消息,msg:" + msg);
        startupConsumerThread();

        // wakeup consumer thread.
        synchronized (mEnableLock) {
            if (mEnableConsumer) {
                mEnableLock.notifyAll();
            }
        }
    }

    /**
     * start consuming thread.
     */
    private void startupConsumerThread() {
        // A new consumer is created only when none exists or the previous thread has terminated.
        if (mConsumerThread != null && mConsumerThread.isAlive()) {
            PushLogger.log("消费线程已经启动，不需要重新启动");
            return;
        }
        mConsumerThread = new Thread(new MessageConsumer());
        mConsumerThread.start();
        PushLogger.log("启动消费线程");
        InAppPusherInitializer.getInstance().getXLogReport().report("启动消费线程");
    }

    private class MessageConsumer implements Runnable {

        @Override
        public void run() {
            // Throwables are caught and printed inside the loop, so one failing batch does not end
            // the thread.
            while (true) {
                try {
                    // The outer check avoids taking the lock when enabled. The inner recheck
                    // covers enableConsumer(true) running between the two checks, whose notify
                    // would otherwise be missed before wait().
                    if (!mEnableConsumer) {
                        synchronized (mEnableLock) {
                            if (!mEnableConsumer) {
                                PushLogger.log("当前无网，开始等待");
                                InAppPusherInitializer.getInstance().getXLogReport().report("当前无网，开始等待");
                                // wait() releases mEnableLock, so enableConsumer and
                                // enqueueMessage can acquire it and notify.
                                mEnableLock.wait();
                                PushLogger.log("当前网络变为可用，开始继续执行consumer");
                                InAppPusherInitializer.getInstance().getXLogReport().report("当前网络变为可用，开始继续执行consumer");
                            }
                        }
                    }
                    consumeEnqueuedMessage();
                    InAppPusherInitializer.getInstance().getXLogReport().report("长连接 发送消息结束");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * consume next batch of messages and hand them to the push engine.
     *
     * @throws Exception
     */
    private void consumeEnqueuedMessage() throws Exception {
        // take() blocks while the queue is empty. Disabling the consumer during this wait still
        // lets the next arriving message be sent.
        MessageItem msgItem = mMessageWaitingQueue.take();
        List<MessageItem> messageItemList = new ArrayList<MessageItem>();
        // The head item plus at most 29 drained items gives 30. With 45 queued, this batch holds
        // 30 and the next loop takes the other 15.
        mMessageWaitingQueue.drainTo(messageItemList, MAX_BATCH_SEND_NUM - 1);
        // Inserting at index 0 keeps the taken item first, preserving queue order.
        messageItemList.add(0, msgItem);
        PushLogger.log("即将通知长连接服务发送消息:" + messageItemList);
        // Runs on the consumer thread, so backup-channel retry sleeps in sendMsg delay all later
        // batches.
        mInAppPushEngine.sendMsg(messageItemList);
    }

}
