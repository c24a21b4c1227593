/*
 * Adapts the Getui SDK to the PushStrategy interface as a lazily created singleton. Registration
 * initializes the SDK, turns push on and binds the current account's user id as the alias,
 * ignoring the app id and key passed in. The push id is the client id that GetuiIntentService
 * stored through PushUtil, so it is available only after that callback has run.
 */
package com.luojilab.netsupport.push.platform.getui;

import android.content.Context;
import android.util.Pair;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.netsupport.push.ConstantsKeyID;
import com.luojilab.netsupport.push.PushStrategy;
import com.luojilab.netsupport.push.utils.PushUtil;

public class GetuiPushManager extends PushStrategy {
    private static GetuiPushManager sPushManager;

    /**
     * Returns the existing instance without locking; only the first creation synchronizes and
     * checks again.
     */
    public static GetuiPushManager getInstance() {
        if (null != sPushManager) {
            return sPushManager;
        }
        synchronized (GetuiPushManager.class) {
            if (sPushManager == null) {
                sPushManager = new GetuiPushManager();
            }
        }
        return sPushManager;
    }

    @Override
    public Pair<String, String> getAppIDKey() {
        return Pair.create(ConstantsKeyID.GETUI_APP_ID, ConstantsKeyID.GETUI_APP_KEY);
    }

    @Override
    protected void registerPush(Context context, String appId, String appKey) {
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().turnOnPush(context);
        PushManager.getInstance().bindAlias(context, AccountUtils.getInstance().getUserIdAsString());
    }

    @Override
    public void unRegisterPush(Context context) {
        if (context == null)
            return;
        PushManager.getInstance().turnOffPush(context);
    }

    @Override
    public boolean switchPush(Context context, boolean isOpenPush) {
        // Always returns false without touching the SDK.
        return false;
    }

    @Override
    public boolean isAppIDKeyAvailable() {
        // Reports the keys as available whatever ConstantsKeyID holds.
        return true;
    }

    @Override
    public String getPushId(Context context) {
        return PushUtil.getHMPushToken();
    }

    @Override
    public void subScribeTopic(Context context, String topic) {
        Tag tag = new Tag();
        tag.setName(topic);
        // Sends a tag set that holds only this topic, with the current time in milliseconds as the
        // request's serial number string.
        PushManager.getInstance().setTag(context, new Tag[]{tag}, System.currentTimeMillis() + "");
    }

    @Override
    public void unSubScribeTopic(Context context, String topic) {

    }

    @Override
    public String getPushPlatformName() {
        return "GETUI";
    }
}
