/*
 * Keeps the app's light/dark theme choice in one process-wide instance: the mode string is read
 * from a preferences store at construction, held in memory and written back on each change.
 * changeMode flips between light and dark, saves the result and passes it to NightModelUtil to
 * apply and to notify a listener. coldStartInitModel reapplies the stored mode at launch, and
 * refreshResources forces an activity's Resources night bits to match the held mode.
 */
package com.luojilab.ddlibrary.common.manage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.common.utils.NightModelUtil;
import com.luojilab.ddlibrary.utils.SPUtilFav;

public class NightModelManage {


    private static final String SP_NIGHT_MODEL_STATUS_KEY = "sp_night_model_status_new_key";
    private static final String TAG = "MyNightModelManage";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NightModelManage instance = null;

    private final Context mContext;
    private NightModelUtil nightModelUtil;
    private SPUtilFav mSPUtilFav;
    private String isNightModel;

    /**
     * changeMode sets this to true to mark a manual switch; nothing in this class resets it.
     */
    public static boolean sChangeMode = false;

    private NightModelManage() {
        mContext = BaseApplication.getAppContext();
        nightModelUtil = new NightModelUtil();
        mSPUtilFav = new SPUtilFav(mContext, TAG);
        isNightModel = getInitThemeMode();
    }

    public static NightModelManage getInstance(final Context ctx) {
        //同步方案，保证（多线程）实例唯一
        if (null == instance) {
            synchronized (NightModelManage.class) {  // 只有在instance为null，并创建对象的时候才需要加锁，性能有一定的提升
                if (null == instance) {
                    instance = new NightModelManage();
                }
            }
        }
        return instance;
    }

    public interface NightmodelListener {
        void nightmodelChange();
    }


    /**
     * True only for "dark"; "light", "default" or any other stored string counts as not night.
     */
    public Boolean getIsNightMode() {//获取当前所处状态
        return isNightModel.equals(NightModelUtil.DARK_MODE);
    }

    /**
     * Reads the preference directly and applies it without touching isNightModel, so the two agree
     * only because the constructor loaded the same key.
     */
    public void coldStartInitModel() {//冷启动初始化 配置的主题模式
        String sharedString = mSPUtilFav.getSharedString(SP_NIGHT_MODEL_STATUS_KEY, NightModelUtil.LIGHT_MODE);
        nightModelUtil.applyTheme(sharedString);
    }

    private String getInitThemeMode() {//获取缓存在本地的所处状态
        return mSPUtilFav.getSharedString(SP_NIGHT_MODEL_STATUS_KEY, NightModelUtil.LIGHT_MODE);
    }

    public void setSpNightModelStatus(final String status) {
        isNightModel = status;
        mSPUtilFav.setSharedString(SP_NIGHT_MODEL_STATUS_KEY, status);
    }

    public String getSpNightModelStatus() {
        return mSPUtilFav.getSharedString(SP_NIGHT_MODEL_STATUS_KEY);
    }

    /**
     * Any value other than "dark", including "default", flips to "dark"; the new mode is saved
     * before the theme is applied, so the listener sees the stored value.
     */
    public void changeMode(final Activity activity, final NightmodelListener listener) {
        if (isNightModel.equals(NightModelUtil.DARK_MODE)) {
            isNightModel = NightModelUtil.LIGHT_MODE;
        } else {
            isNightModel = NightModelUtil.DARK_MODE;
        }
        setSpNightModelStatus(isNightModel);
        sChangeMode = true;//代表手动切换

        nightModelUtil.changeMode(activity, isNightModel, listener);
    }

    public void refreshResources(final Activity activity) {
        if (getIsNightMode()) {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_YES);
        } else {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_NO);
        }
    }

    private void updateConfig(final Activity activity, final int uiMode) {
        final Resources resources = activity.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration config = resources.getConfiguration();
        // Clears only the night bits and ORs in the new ones, keeping the UI type: 0x21 (night
        // yes, normal) with UI_MODE_NIGHT_NO becomes 0x01 | 0x10 = 0x11.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | uiMode;
        resources.updateConfiguration(config, dm);
    }
}
