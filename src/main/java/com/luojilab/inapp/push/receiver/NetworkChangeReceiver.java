/*
 * Broadcast receiver that reports connectivity changes to InAppPusher only while it is marked
 * registered. register and unRegister attach it to or detach it from a Context for the
 * connectivity-change action and keep the flag in step.
 */
package com.luojilab.inapp.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusher;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.util.WebPushUtil;

/**
 * 网络状态监控广播接收器<br>
 * 用来监控网络改变来激活网络启动
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * The connectivity-change broadcast action that register filters on.
     */
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    //标识是否已经被注册到系统中
    private volatile boolean isRegistered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after unRegister cleared the flag are ignored; the volatile flag
        // makes a write from another thread visible here.
        if (isRegistered) {
            boolean networkConnected = WebPushUtil.isNetworkConnected(context);
            InAppPusher.getInstance().notifyNetworkAvailable(networkConnected);
        }
    }

    /**
     * 注册网络广播变更
     *
     * @param context application上下文
     */
    public void register(Context context) {
        Preconditions.checkNotNull(context);
        context.registerReceiver(this, new IntentFilter(ANDROID_NET_CHANGE_ACTION));
        isRegistered = true;
    }

    /**
     * 取消receiver注册
     *
     * @param context application上下文
     */
    public void unRegister(Context context) {
        Preconditions.checkNotNull(context);
        try {
            // A failed unregister, such as for a receiver that was never registered, is only
            // logged, and the flag is cleared regardless.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            PushLogger.log("取消注册网络监听广播出现异常:"+this);
        }
        isRegistered = false;
    }

    /**
     * 返回此网络状态变换广播接收器是否已经被注册<br>
     *
     * @return true, 已被注册，false，没有被注册
     */
    public boolean isRegistered() {
        return isRegistered;
    }
}
