/*
 * Base class for one vendor push platform. initPush checks the context, then stops with an error
 * log if isAppIDKeyAvailable returns false. Otherwise it passes the pair from getAppIDKey to
 * registerPush as app ID and key. Subclasses supply registration, switching on or off, topic
 * subscription, unregistration, push ID lookup and the platform name.
 */
package com.luojilab.netsupport.push;

import android.content.Context;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;

public abstract class PushStrategy {
    public void initPush(Context ctx) {
        // A null context throws NullPointerException before any platform check.
        Preconditions.checkNotNull(ctx);
        if (!isAppIDKeyAvailable()) {
            DDLogger.e( "PushStrategy -->isAppIDKeyAvailable == null");
            return;
        }
        // The pair's first value is passed as the app ID and its second as the key. A null pair
        // would throw here, so isAppIDKeyAvailable must return true only when getAppIDKey returns
        // a pair.
        Pair<String,String> idkeyPair = getAppIDKey();
        registerPush(ctx,idkeyPair.first,idkeyPair.second);
    }

    /**
     * 打开或者关闭推送,
     * @param isOpen 为true 是表示打开推送
     */
    public  abstract boolean switchPush(Context ctx, boolean isOpen);

    protected abstract  void registerPush(Context ctx,String appID,String appKey);

    /**
     * 订阅主题
     *
     */
    public abstract  void subScribeTopic(Context ctx,String topic);

    /**
     * 取消订阅主题
     *
     */
    public abstract  void unSubScribeTopic(Context ctx,String topic);

    /**
     * unregister push at the platform
     */
    public abstract void unRegisterPush(Context ctx);

    public abstract String getPushId(Context ctx);

    public abstract Pair<String, String> getAppIDKey();

    public abstract  boolean isAppIDKeyAvailable();

    public abstract String getPushPlatformName();
}
