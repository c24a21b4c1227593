/*
 * Tracks how long each page object stays on screen and reports it as a page exposure point.
 * configPageExpoData stores per-page JSON data under a key built from a deeplink path, onPageShown
 * stamps a start time, and onPageHide pairs that stamp with the current time and posts a point
 * carrying the page class, data and duration. The two weak maps are the shared state: onPageShown
 * should precede onPageHide, and onPageDestroy drops only the stored data.
 */
package com.luojilab.netsupport.autopoint.point.expo.page;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.netsupport.autopoint.PointPostAction;
import com.luojilab.netsupport.autopoint.PointerExecutor;
import com.luojilab.netsupport.autopoint.bean.PageExpoTargetInfoBean;
import com.luojilab.netsupport.autopoint.library.fun.RealTimeCallback;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;
import com.luojilab.netsupport.autopoint.utils.JsonUtil;
import com.luojilab.netsupport.autopoint.utils.PageExpoUtil;

import java.util.WeakHashMap;

public class AutoPageExpoPointEngine {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AutoPageExpoPointEngine instance;

    /**
     * Keyed weakly by page instance, so entries vanish once a page is collected; each value is a
     * JsonObject mapping path keys to exposure data.
     */
    private WeakHashMap<Object, Object> mPageExpoData = new WeakHashMap<>(5);
    /**
     * Start time per page; onPageHide removes the entry it reads.
     */
    private WeakHashMap<Object, Long> mPageExpoStartTime = new WeakHashMap<>(5);

    public static AutoPageExpoPointEngine getInstance() {
        if (instance == null) {
            synchronized (AutoPageExpoPointEngine.class) {
                if (instance == null) {
                    instance = new AutoPageExpoPointEngine();
                }
            }
        }
        return instance;
    }


    /**
     * Repeated calls with the same path replace the earlier data for that page, while different
     * paths accumulate in the same JsonObject.
     */
    public void configPageExpoData(Object activityOrFragment, String deeplinkUrl, Object page_expo_data) {
        Preconditions.checkNotNull(activityOrFragment);
        Preconditions.checkNotNull(deeplinkUrl);

        if (!(activityOrFragment instanceof FragmentActivity)
            && !(activityOrFragment instanceof Dialog) && !(activityOrFragment instanceof Fragment)) {
            throw new RuntimeException("请绑定Activity或者Fragment 实例");
        }

        String path = PageExpoUtil.resolvePath(deeplinkUrl);
        // Slashes and dots become '#', so a path "a/b.c" is stored under "a#b#c".
        path = path.replaceAll("[/.]", "#");
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("url中无有效path,url:" + deeplinkUrl);
        }

        // Null data is stored as an empty JsonObject rather than skipped.
        if (page_expo_data == null) {
            page_expo_data = new JsonObject();
        }


        JsonObject fragment_deep_link_expo_data = (JsonObject) mPageExpoData.get(activityOrFragment);
        if (fragment_deep_link_expo_data == null) {
            fragment_deep_link_expo_data = new JsonObject();
            mPageExpoData.put(activityOrFragment, fragment_deep_link_expo_data);
        }


        // A null conversion result skips the add but leaves the per-page object created.
        JsonElement je = JsonUtil.format2JsonElement(page_expo_data);
        if (je != null) {
            fragment_deep_link_expo_data.add(path, je);
        }

    }


    public void onPageShown(Object page) {
        Preconditions.checkNotNull(page);
        // record current time
        RealTimeCallback realTimeCallback = AutoPointerInitializer.getInstance().getRealTimeCallback();
        // An injected real-time clock wins over the device clock when one is configured.
        long currentMillis = realTimeCallback == null ? System.currentTimeMillis() : realTimeCallback.getRealMilliseconds();
        mPageExpoStartTime.put(page, currentMillis);
    }

    public void onPageHide(Object page) {
        Preconditions.checkNotNull(page);
        Object pageExpoData = mPageExpoData.get(page);
        Class pageClass = page.getClass();

        // Removed, not read, so a second hide without a new show is not measured from a stale
        // start.
        Long startMillis = mPageExpoStartTime.remove(page);


        RealTimeCallback realTimeCallback = AutoPointerInitializer.getInstance().getRealTimeCallback();
        long currentMillis = realTimeCallback == null ? System.currentTimeMillis() : realTimeCallback.getRealMilliseconds();
        // With no matching onPageShown, the start falls back to the same current time.
        if (startMillis == null) startMillis = currentMillis;

        // Shown at 1000 and hidden at 1250 gives 250 and is dropped; hidden at 1400 gives 400 and
        // is posted.
        long duration = currentMillis - startMillis;

        if (duration < 300) {
            return;
        }

        // pageExpoData may be null here when configPageExpoData was never called for this page.
        PointerExecutor.getHandler().post(PointPostAction.create(PageExpoTargetInfoBean.create(pageClass, pageExpoData, duration)));
    }

    /**
     * Only the configured data is cleared; a pending start time stays until the next hide or
     * collection.
     */
    public void onPageDestroy(Object page) {
        Preconditions.checkNotNull(page);
        mPageExpoData.remove(page);
    }
}
