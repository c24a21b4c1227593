/*
 * Adapts RongMessageProvider to MessageAcquireStrategy: startAcquire builds a single provider for
 * the first room id and starts it one second later, and finish forwards to the provider.
 */
package com.luojilab.bschool.rong;

import android.os.Handler;

import com.luojilab.bschool.live.message.MessageAcquireStrategy;
import com.luojilab.bschool.live.message.MessageHandler;
import com.luojilab.ddlibrary.application.BaseApplication;

public class RongMessageStrategy implements MessageAcquireStrategy {

    private RongMessageProvider mMessageProvider;

    @Override
    public void startAcquire(String id, MessageHandler listener) {
        // Only the first call builds the provider, so room ids from later calls are ignored.
        if (mMessageProvider == null) {
            mMessageProvider = new RongMessageProvider(BaseApplication.getAppContext(), id);
        }
        //延迟1秒初始化聊天室
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessageProvider.onCreate(listener);
            }
        }, 1000);
    }


    @Override
    public void finish() {
        if (mMessageProvider != null)
            mMessageProvider.onDestory();
    }

}
