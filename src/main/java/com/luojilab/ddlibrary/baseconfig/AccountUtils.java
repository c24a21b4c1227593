/*
 * Keeps the account state for the whole app in a lazily created singleton. Most values are read
 * and written straight through MMKVUtil on every call. Only the user id is cached, in a static
 * field, and the bought-state bean lives only in memory. A few settings use a separate MMKV store
 * with ID "USER". Login state comes from comparing the user id and the guest id. Setting the user
 * id also pushes it to crash reporting and to components.
 */
package com.luojilab.ddlibrary.baseconfig;

import android.text.TextUtils;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.ddlibrary.utils.BuglyUtil;
import com.luojilab.utils.MMKVUtil;
import com.tencent.bugly.library.Bugly;
import com.tencent.mmkv.MMKV;

public class AccountUtils {

    private static final String MMKV_USER_ID_KEY = "USER_ID_KEY";
    private static final String MMKV_USER_GUESTID_KEY = "USER_GUESTID_KEY";
    private static final String MMKV_USER_NICKNAME_KEY = "USER_NICKNAME_KEY";
    private static final String MMKV_USER_AVATAR_KEY = "USER_AVATAR_KEY";
    private static final String MMKV_USER_PROFESSION = "user_profession";
    private static final String MMKV_USER_COMPANY = "user_company";
    private static final String MMKV_USER_IS_VIP = "user_is_vip";
    private static final String MMKV_USER_VIP_TAG = "user_vip_tag";
    private static final String MMKV_USER_IS_TRIAL_VIP = "user_is_trial_vip";
    private static final String MMKV_USER_MOBILE_KEY = "USER_MOBILE_KEY";
    private static final String MMKV_USER_MOBILE_RANGE_KEY = "USER_MOBILE_RANGE_KEY";
    private static final String SERVER_ENVIRONMENT = "server_environment";
    private static final String USED_JS_CACHE = "use_js_cache";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AccountUtils ourInstance = null;
    private static int userId = -1;// 小于0表示尚未从缓存读取
    // 添加购买状态
    private HasBoughtBean hasBoughtBean;
    // 判断是否是新用户
    public static boolean isNew = false;

    private AccountUtils() {
    }

    public static AccountUtils getInstance() {
        if (ourInstance == null) {
            synchronized (AccountUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new AccountUtils();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Reads storage only while the cache is negative, so a stored negative value is reread on
     * every call. Synchronized so the check and the write cannot interleave across threads.
     */
    public synchronized int getUserId() {
        if (userId < 0) {
            userId = MMKVUtil.getInt(MMKV_USER_ID_KEY);
        }
        return userId;
    }

    /**
     * Held only in memory, so it is lost on restart and reset by clear().
     */
    public HasBoughtBean getHasBoughtBean() {
        return hasBoughtBean;
    }

    public void setHasBoughtBean(HasBoughtBean hasBoughtBean) {
        this.hasBoughtBean = hasBoughtBean;
    }

    public synchronized String getUserIdAsString() {
        return "" + getUserId();
    }

    public synchronized void setUserId(int uid) {
        {
            StackTraceElement[] sts = Thread.currentThread().getStackTrace();

            for (int ii = 0; ii < sts.length; ++ii) {
                StackTraceElement st = sts[ii];
                String className = st.getClassName();
                String methodName = st.getMethodName();
            }
        }
        // The cache and storage are updated together. After that, the crash reporter and the
        // components get the new id.
        userId = uid;
        MMKVUtil.put(MMKV_USER_ID_KEY, userId);
        //设置用户的ID
        Bugly.updateUserId(BaseApplication.getAppContext(), BuglyUtil.INSTANCE.getBuglyUserId());
        BaseServiceConfigureHelper.refreshComponentUserId(getUserId());
    }

    /**
     * Components are refreshed with getUserId(), the regular user id, not the guest id just
     * stored.
     */
    public synchronized void setGuestUserId(int guestUserId) {
        MMKVUtil.put(MMKV_USER_GUESTID_KEY, guestUserId);

        BaseServiceConfigureHelper.refreshComponentUserId(getUserId());
    }


    public synchronized int getGuestUserId() {
        return MMKVUtil.getInt(MMKV_USER_GUESTID_KEY);
    }


    public String getUserName() {

        String nickname = MMKVUtil.getString(MMKV_USER_NICKNAME_KEY);
        // An empty nickname with guest id 42 gives 游客42. With no positive guest id, the empty or
        // null nickname is returned as is.
        if (TextUtils.isEmpty(nickname) && getGuestUserId() > 0) {
            nickname = "游客" + getGuestUserId();
        }
        return nickname;


    }

    public String getAvatar() {
        return MMKVUtil.getString(MMKV_USER_AVATAR_KEY);
    }

    public void setUserName(String userName) {
        MMKVUtil.put(MMKV_USER_NICKNAME_KEY, userName);
    }

    public void setAvatar(String avatar) {
        MMKVUtil.put(MMKV_USER_AVATAR_KEY, avatar);
    }

    public String getProfessionName() {
        return MMKVUtil.getString(MMKV_USER_PROFESSION);
    }

    public void setProfessionName(String professionName) {
        MMKVUtil.put(MMKV_USER_PROFESSION, professionName);
    }

    public String getCompany() {
        return MMKVUtil.getString(MMKV_USER_COMPANY);
    }

    public void setCompany(String company) {
        MMKVUtil.put(MMKV_USER_COMPANY, company);
    }

    public boolean getIsVip() {
        return MMKVUtil.getBoolean(MMKV_USER_IS_VIP, false);
    }

    public void setIsVip(boolean isVip) {
        MMKVUtil.put(MMKV_USER_IS_VIP, isVip);
    }

    public String getVipTag() {
        return MMKVUtil.getString(MMKV_USER_VIP_TAG);
    }

    public void setVipTag(String vipTag) {
        MMKVUtil.put(MMKV_USER_VIP_TAG, vipTag);

    }

    public boolean getIsTrialVip() {
        return MMKVUtil.getBoolean(MMKV_USER_IS_TRIAL_VIP, false);
    }

    public void setIsTrialVip(boolean isTrialVip) {
        MMKVUtil.put(MMKV_USER_IS_TRIAL_VIP, isTrialVip);
    }

    public void setUserMobileNum(String mobile) {
        MMKVUtil.put(MMKV_USER_MOBILE_KEY, mobile);
    }

    public void setUserMobileArea(String area) {
        // An empty area is stored as 86.
        MMKVUtil.put(MMKV_USER_MOBILE_RANGE_KEY, area.isEmpty() ? "86" : area);
    }

    public String getUserMobileNum() {
        return MMKVUtil.getString(MMKV_USER_MOBILE_KEY);
    }

    public String getMobileArea() {
        String area = MMKVUtil.getString(MMKV_USER_MOBILE_RANGE_KEY);
        // The same default applies on read, so an area that was never set also reads as 86.
        return TextUtils.isEmpty(area) ? "86" : area;
    }

    public synchronized boolean isUserLogined() {
        // User 123 with guest 0 is logged in. User 123 with guest 5 is not, because any positive
        // guest id counts as a guest session.
        return getGuestUserId() <= 0 && getUserId() > 0;
    }

    public static String getSid() {
        return "";
    }

    public boolean userIsEmpty() {
        // True only when neither the user id nor the guest id is positive.
        return getUserId() <= 0 && getGuestUserId() <= 0;
    }

    public String getEnvironment() {

        String defaultValue = "测试";
        return MMKVUtil.getString(SERVER_ENVIRONMENT, defaultValue);
    }

    public void setEnvironment(String Environment) {
        MMKVUtil.put(SERVER_ENVIRONMENT, Environment);
    }

    public boolean getUseJsCache() {
        return MMKVUtil.getBoolean(USED_JS_CACHE, true);

    }

    public void setUseJsCache(boolean useJsCache) {
        MMKVUtil.put(USED_JS_CACHE, useJsCache);
    }

    public void clear() {
        // Set to 0 rather than -1, so getUserId returns 0 from the cache and does not reread
        // storage until setUserId runs.
        userId = 0;
        // Values kept in the separate "USER" store below are not written by this method itself.
        MMKVUtil.clearAll();
        getInstance().setHasBoughtBean(null);
    }

    /**
     * Created together with the singleton, so MMKV must already be initialized, as
     * BaseApplication.onCreate does, before getInstance is first called.
     */
    private final MMKV mmkv = MMKV.mmkvWithID("USER");

    /**
     * Defaults to 1 when nothing was stored. The value lives in the "USER" store, not in MMKVUtil.
     */
    public int getAppInitXsx() {
        return mmkv.decodeInt("feed_app_init_xsx", 1);
    }

    public void setAppInitXsx(int appInitXsx) {
        mmkv.encode("feed_app_init_xsx", appInitXsx);
    }

    public int getAndroidPasswordSwitch() {
        return mmkv.decodeInt("android_password_switch", 0);
    }

    public void setAndroidPasswordSwitch(int androidPasswordSwitch) {
        mmkv.encode("android_password_switch", androidPasswordSwitch);
    }

    /**
     * 初始为true
     **/
    public boolean getInitialInstallationType() {
        return mmkv.decodeBool("initial_installation", true);
    }

    public void setInitialInstallationType(boolean initialInstallationType) {
        mmkv.encode("initial_installation", initialInstallationType);
    }

    public String getDeviceToken() {
        return mmkv.getString("getui_device_token", "");
    }

    public void setDeviceToken(String deviceToken) {
        mmkv.encode("getui_device_token", deviceToken);
    }

    public int getVipKind() {
        return MMKVUtil.getInt("user_vip_kind", 0);
    }

    public void setVipKind(int vipKind) {
        MMKVUtil.put("user_vip_kind", vipKind);
    }



    /**
     * The caller's key shares the MMKVUtil store with the constants above, so it must not reuse
     * one of them.
     */
    public String getPopWindow(String key) {
        return MMKVUtil.getString(key, "");
    }

    public void setPopWindow(String key, String value) {
        MMKVUtil.put(key, value);
    }


}
