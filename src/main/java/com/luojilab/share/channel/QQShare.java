/*
 * Base for the QQ channels. share stores the listener and builds a Tencent instance from appKey,
 * then calls the subclass's nextStep only when the QQ app is installed; otherwise it toasts an
 * install tip and closes a ShareDialogActivity host. Subclasses read the tencent field set here
 * and override onActivityResult to pass SDK results on. saveToken copies qqToken into the OAuth
 * cache when one is set.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.login.OauthCacheManager;
import com.luojilab.share.utils.Utils;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

public abstract class QQShare  extends ShareType {
    protected String appKey = ShareConfig.KEY_QQ;
    protected Tencent tencent;
    private static final String SCOPE = "get_user_info,upload_pic";
    QQToken qqToken = null;


    public QQShare(BaseImageLoader imageLoader) {
        super(imageLoader);
    }

    public QQShare() {
    }

    @Override
    public void share(final Activity activity, ShareListener listener) {
        setShareListener(listener);
        // Has to run before the install check, because isQQInstalled is called on the instance it
        // creates.
        createTencent(activity);
        if (!tencent.isQQInstalled(activity)) {
            ShareConfig.getInstance().getShareListener().toast(activity.getString(R.string.tip_install_qq));
            if(activity instanceof ShareDialogActivity){
                activity.finish();
            }
        } else {
            nextStep(activity);
        }

    }



    public void createTencent(Activity activity) {
        tencent = Tencent.createInstance(appKey, activity.getApplicationContext(), "com.luojilab.bschool.wechatShare");
        // Sets the SDK's permission flag on each call, before any share request is made.
        Tencent.setIsPermissionGranted(true);
    }

    /***
     * 保存token数据
     *
     * @param activity
     */
    public void saveToken(Activity activity) {
        OauthCacheManager cacheManager = null;
        // Nothing is stored while qqToken is null. The expiry is stored as the string form of the
        // token's expire time in seconds.
        if (qqToken != null) {
            cacheManager = OauthCacheManager.getInstance();
            cacheManager.setQQSSOToken(qqToken.getAccessToken());
            cacheManager.setQQSSOExpriesIn(String.valueOf(qqToken.getExpireTimeInSecond()));
            cacheManager.setQQSSOOpenId(qqToken.getOpenId());
        }
    }

    private boolean isQQClientAvailable(Context context) {
        return Utils.isAvilible(context, "com.tencent.mobileqq");
    }


    protected abstract void nextStep(Activity activity);


    /**
     * Empty by default; subclasses override it to hand results to the Tencent SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
