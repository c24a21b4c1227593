/*
 * Keeps risk-control state for outgoing requests: a whitelist of path fragments, and a blackbox
 * string obtained asynchronously from the TDRisk SDK. init configures the SDK and requests the
 * blackbox; the callback stores the blackbox and marks initialisation done. AuthHttpHeaderHelper
 * then uses getRiskHeaderInfo and shouldManageRisk to decide which requests get the risk headers.
 * clearTdRiskManager resets all three fields, so a later init runs again.
 */
package com.luojilab.netsupport.riskmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class TDRiskManager {

    private static final String TAG = "RiskManager";
    public static volatile TDRiskManager sRiskManager = new TDRiskManager();
    //防止重复初始化
    private volatile boolean mHasInit;
    private volatile String mBalckbox;
    //白名单
    private CopyOnWriteArraySet<String> mWhiteListInfo = new CopyOnWriteArraySet<>();

    /**
     * 用json数组更新白名单
     *
     * @param json 白名单json数组
     * @return 白名单是否非空
     */
    public boolean initWhiteListInfo(String json) {
        // The set is cleared first, so empty or unparsable input leaves no entries and
        // shouldManageRisk then matches nothing. For example, ["/a","","/b"] stores /a and /b and
        // returns true, while [""] returns false.
        mWhiteListInfo.clear();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        JsonArray array = CoreUtils.parseJsonArray(json);
        if (array != null && array.size() != 0) {
            for (int i = 0; i < array.size(); i++) {
                String path = array.get(i).getAsString();
                if (!TextUtils.isEmpty(path)) {
                    mWhiteListInfo.add(path);
                }
            }
            return mWhiteListInfo.size() > 0;
        }
        return false;
    }

    /**
     * 是否需要风险管理
     *
     * @param urlPath 待匹配的url
     * @return 包含白名单中任一项时为true
     */
    public boolean shouldManageRisk(String urlPath) {
        Preconditions.checkNotNull(urlPath);
        // This is a substring match: an entry "/pay" matches a URL containing "/api/pay/order".
        for (String item : mWhiteListInfo) {
            if (urlPath.contains(item)) {//每个path进行匹配
                return true;
            }
        }
        return false;
    }

    public void clearTdRiskManager() {
        mBalckbox = null;
        mHasInit = false;
        mWhiteListInfo.clear();
    }

    /**
     * 同盾风险相关header信息
     */
    public List<RiskHeaderInfo> getRiskHeaderInfo(String path) {
        // Until the blackbox callback has run, the first value is an empty string, which
        // AuthHttpHeaderHelper skips.
        return Arrays.asList(
                new RiskHeaderInfo("B-Edd-TD", Strings.nullToEmpty(mBalckbox)),
                new RiskHeaderInfo(RiskHeaderInfo.B_Edd_Path, path)
        );
    }

    public void init(Context context) {
        Preconditions.checkNotNull(context);
        // mHasInit is set only inside the blackbox callback, so calls made before it fires repeat
        // the setup and the request.
        if (mHasInit) {
            return;
        }
        try {
            TDRisk.Builder builder = new TDRisk.Builder()
                    .partnerCode(SYB_Config.ZENBEDEX_PARTNER_CODE)
                    .appName(SYB_Config.ZENBEDEX_APP_NAME)
                    .appKey(SYB_Config.ZENBEDEX_APP_KEY)
                    .country(TDRisk.COUNTRY_CN);
            //需要用户都同意开启了用户隐私协议，才开启同盾初始化
            // Consent is stored as the end of the initial installation state (the splash
            // screen's privacy prompt). Without it the SDK is not initialised, but the blackbox is
            // still requested.
            if (!AccountUtils.getInstance().getInitialInstallationType()) {
                TDRisk.initWithOptions(BaseApplication.getAppContext(), builder);
            }
            TDRisk.getBlackBox(new TDRiskCallback() {
                @Override
                public void onEvent(String blackbox) {
                    mBalckbox = blackbox;
                    mHasInit = true;
                    Log.d(TAG, "callback_blackbox: " + blackbox);
                }
            });
        } catch (Exception e) {
            // Exceptions are only printed; mHasInit stays false, so the next init call tries
            // again.
            e.printStackTrace();
        }
    }
}
