package com.luojilab.bschool.utils.login.onekey;

import android.content.Context;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-key login page configurations. Holds the context, the auth helper and the
 * screen size in dp, from which subclasses size the page.
 */
public abstract class BaseUIConfig {

    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(Context context, PhoneNumberAuthHelper authHelper) {
        mContext = context;
        mAuthHelper = authHelper;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidthDp = (int) (metrics.widthPixels / metrics.density);
        mScreenHeightDp = (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * The page drawn from the custom full-screen layout is the only one.
     */
    public static BaseUIConfig init(Context context, PhoneNumberAuthHelper authHelper) {
        return new CustomXmlConfig(context, authHelper);
    }

    public abstract void configAuthPage();
}
