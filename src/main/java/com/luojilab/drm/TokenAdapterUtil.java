/*
 * Picks the DRM token format from the AB strategy "token_adapter_toggle" and passes tokens through
 * a natively loaded TokenAdaptor when needed. The toggle is read once in the static initializer
 * and again in updateDrmVersionWithCheckAB, which also saves it. updateDrmVersion then writes the
 * current version into LogConstant.drmVersion and the TokenAdapter store. processToken and
 * getVersion call init lazily, and init creates the adaptor, loads its library and sets the
 * version.
 */
package com.luojilab.drm;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseservice.ab.ABManager;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.ddsopatchlib.DDSoFix;
import com.luojilab.netsupport.netcore.datasource.MemoryDataPool;

/**
 * Token适配工具
 */

public class TokenAdapterUtil {

    private static TokenAdaptor tokenAdaptor;

    public static final String TOKEN_ADPATER = "TokenAdapter";
    public static final String TOKEN_ADPATER_VERSION_KEY = "tokenAdapterVersion";
    public static final String TOKEN_ADPATER_DEFAULT_VERSION = "2";
    public static final String TOKEN_ADPATER_TOGGLE_KEY = "tokenAdapterToggle";

    public static SPUtilFav tokenAdapterSp = new SPUtilFav(TOKEN_ADPATER);
    /**
     * True only when the strategy value is exactly "open"; the default "close" or any other value
     * turns the adaptor off.
     */
    public static boolean isTokenAdapterToggleOpen;

    static {
        isTokenAdapterToggleOpen =
                "open".equals(
                        ABManager
                                .getInstance(BaseApplication.getAppContext())
                                .getStrategy("token_adapter_toggle",
                                        "close"));
    }

    /**
     * Assigns tokenAdaptor before calling updateDrmVersion, which reads tokenAdaptor whenever the
     * toggle is open.
     */
    public static void init() {
        tokenAdaptor = new TokenAdaptor();
        DDSoFix.getInstance().loadLibrary("TokenAdaptor");
        tokenAdaptor.init();
        updateDrmVersion();
    }

    /**
     * 基于 AB 策略更新 Drm 版本。
     * 相对于 updateDrmVersion()，此方法的区别在于：
     * 该方法检测到 AB 策略由 open 修改为 close 时，会清空缓存
     */
    public static void updateDrmVersionWithCheckAB() {
        String tokenToggle =
                ABManager
                        .getInstance(BaseApplication.getAppContext())
                        .getStrategy("token_adapter_toggle",
                                "close");
        isTokenAdapterToggleOpen = "open".equals(tokenToggle);
        // The toggle saved by the previous call; its default "close" means a first run never
        // clears the cache.
        String lastTokenToggle = tokenAdapterSp.getSharedString(TOKEN_ADPATER_TOGGLE_KEY, "close");
        // 如果检测到 AB 策略由  open 修改为 close, 则清空缓存
        if ("open".equals(lastTokenToggle) && !isTokenAdapterToggleOpen) {
            MemoryDataPool.getInstance().clearAllDataCached(true);
        }
        // Saved after the comparison, so the next call compares against this value.
        tokenAdapterSp.setSharedString(TOKEN_ADPATER_TOGGLE_KEY, tokenToggle);
        updateDrmVersion();
    }

    /**
     * When off, the version is forced to "1"; when on, it is read from tokenAdaptor, so init must
     * already have run, and it is stored for getDefaultVersion.
     */
    public static void updateDrmVersion() {
        if (isTokenAdapterToggleOpen) {
            LogConstant.drmVersion = String.valueOf(tokenAdaptor.getVersion());
            tokenAdapterSp.setSharedString(TOKEN_ADPATER_VERSION_KEY, LogConstant.drmVersion);
        } else {
            LogConstant.drmVersion = "1";
        }
    }

    public static String processToken(String token) {
        if (tokenAdaptor == null) {
            init();
        }
        // Empty tokens and tokens whose embedded version is 1 are returned unchanged, and any
        // other token is converted by the adaptor; this check does not consult the toggle.
        return TextUtils.isEmpty(token) || getTokenVersion(token) == 1
                ? token
                : tokenAdaptor.getToken(token);
    }

    public static int getVersion() {
        if (!isTokenAdapterToggleOpen) {
            return 1;
        } else {
            if (tokenAdaptor == null) {
                init();
            }
            return tokenAdaptor.getVersion();
        }
    }

    /**
     * Gives the adaptor version saved by the last updateDrmVersion, falling back to "2" if none is
     * stored, without touching the adaptor.
     */
    public static String getDefaultVersion() {
        if (isTokenAdapterToggleOpen) {
            return tokenAdapterSp.getSharedString(TOKEN_ADPATER_VERSION_KEY, TOKEN_ADPATER_DEFAULT_VERSION);
        } else {
            return "1";
        }
    }

    public static int getTokenVersion(String drmInfo) {
        if (TextUtils.isEmpty(drmInfo)) return 1;
        // 解base64
        int ver = 1;
        try {
            // Reads the token as Base64-encoded JSON and takes its "v" field; a missing field, bad
            // Base64 or text that is not a JSON object leaves ver at 1.
            String base64Decoded = new String(Base64.decode(drmInfo.getBytes(),
                    Base64.DEFAULT));
            JSONObject contentObject = JSON.parseObject(base64Decoded);
            if (contentObject != null && contentObject.containsKey("v")) {
                ver = contentObject.getInteger("v");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ver;
    }

}
