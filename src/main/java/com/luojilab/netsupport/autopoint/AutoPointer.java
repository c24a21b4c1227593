/*
 * Static entry point for analytics points: app code reports clicks, page show, hide and destroy,
 * view-attached data and hand-written events here, and each call is passed on to the click engine,
 * the page-exposure engine, the config helper or PointPostAction. Every public method except the
 * two debug-flag accessors first checks that AutoPointerInitializer has an app context. Without
 * one, the call does nothing or returns a default, so calls made before initialization are
 * dropped. The debug flag is read by PointGenerator and PointPostAction on each point. It chooses
 * between debug data posted to a debug URL and business data handed to NlogSend.
 */
package com.luojilab.netsupport.autopoint;

import android.view.View;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;
import com.luojilab.netsupport.autopoint.point.click.AutoClickPointEngine;
import com.luojilab.netsupport.autopoint.point.expo.page.AutoPageExpoPointEngine;
import com.luojilab.netsupport.autopoint.utils.PointConfigsHelper;

import java.util.Map;

public class AutoPointer {

    public static final String TAG = "AutoPointer";
    /**
     * Read from the initializer once, when this class is first initialized, so later changes to
     * the initializer's debug setting are only seen through enableDebugPoint.
     */
    private static boolean sDebugPoint = AutoPointerInitializer.getInstance().isDebug();  //是否调试埋点模式

    private AutoPointer() {
    }

    public static boolean isDebugPoint() {
        return sDebugPoint;
    }

    /**
     * Takes effect for the next generated point, because PointGenerator and PointPostAction call
     * isDebugPoint each time instead of caching it.
     */
    public static void enableDebugPoint(boolean enable) {
        sDebugPoint = enable;
    }

    /**
     * 清除此控件的自动埋点
     *
     * @param target 目标view
     */
    public static void ignoreAutoPoint(View target) {
        // A null view throws NullPointerException even before initialization, since this check
        // comes ahead of the context check.
        Preconditions.checkNotNull(target);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoClickPointEngine.getInstance().ignoreAutoPoint(target);
    }

    /**
     * 配置view关联的数据
     *
     * @param target view
     * @param data   用于自动埋点的自定义json元数据
     */
    public static void configLayoutData(View target, Object data) {
        // Only the view must be non-null; data is passed to the click engine as given and may be
        // null.
        Preconditions.checkNotNull(target);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoClickPointEngine.getInstance().configLayoutData(target, data);
    }

    public static void postNLog(String eventId, Map<String, Object> pointParams) {
        Preconditions.checkNotNull(eventId);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        // Goes to NlogSend.sendLog through PointPostAction, which replaces a null map with an
        // empty one; the debug log line below prints only when logging is enabled.
        PointPostAction.postNLog(eventId, pointParams);
        if (AutoPointerInitializer.getInstance().isLogEnable()) {
            DDLogger.d(TAG, String.format("%s\n%s", eventId, pointParams));
        }
    }

    /**
     * 及时更新的埋点，即实时上传的埋点
     */
    public static void postInstantNLog(String eventId, Map<String, Object> pointParams) {
        Preconditions.checkNotNull(eventId);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        // Same path as postNLog, but ends in NlogSend.sendInstantLog instead of sendLog.
        PointPostAction.postInstantNLog(eventId, pointParams);
        if (AutoPointerInitializer.getInstance().isLogEnable()) {
            DDLogger.d(TAG, String.format("%s\n%s", eventId, pointParams));
        }
    }

    /**
     * 手动触发自动埋点
     *
     * @param target view
     * @param data   非动态界面该值可为空
     */
    public static void manualPostPoint(View target, Object data) {
        Preconditions.checkNotNull(target);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        // Builds the same kind of click target bean used for automatic clicks, then posts
        // generation and upload to the PointerExecutor thread, so this method returns before any
        // data is built.
        ViewClickTargetInfoBean targetInfoBean = ViewClickTargetInfoBean.create(target, data, -1);
        PointerExecutor.getHandler().post(PointPostAction.create(targetInfoBean));
    }

    /**
     * 控件的点击事件处理
     */
    public static void onViewClick(View target) {
        Preconditions.checkNotNull(target);
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoClickPointEngine.getInstance().onViewClick(target);
    }

    /**
     * 页面元数据，主要用于页面控件曝光的数据
     *
     * @param page   当前页面对象
     * @param name   页面名称
     * @param pageExpo 用于页面控件曝光的数据
     */
    public static void configPageExpoData(Object page, String name, Object pageExpo) {
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoPageExpoPointEngine.getInstance().configPageExpoData(page, name, pageExpo);
    }

    /**
     * 页面曝光的埋点
     *
     * @param page 当前页面对象
     */
    public static void onPageShown(Object page) {
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoPageExpoPointEngine.getInstance().onPageShown(page);
    }

    /**
     * 页面隐藏时埋点
     *
     * @param page 当前页面对象
     */
    public static void onPageHide(Object page) {
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoPageExpoPointEngine.getInstance().onPageHide(page);
    }

    /**
     * 页面退出时埋点
     *
     * @param page 当前页面对象
     */
    public static void onPageDestroy(Object page) {
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        AutoPageExpoPointEngine.getInstance().onPageDestroy(page);
    }

    /**
     * 主动拉取最新配置
     */
    public static void pullPointConfig() {
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return;
        PointConfigsHelper.getInstance().pullPointConfig();
    }

    /**
     * 当前埋点配置表的版本
     */
    public static String getPointConfigVersion() {
        // Before initialization it returns the literal "0.0" without touching PointGenerator,
        // whose constructor would otherwise load the saved configs.
        if (AutoPointerInitializer.getInstance().getAppContext() == null) return "0.0";
        // Reads the version field of the single config object that PointGenerator overwrites in
        // place whenever configs are switched.
        return PointGenerator.getInstance().getPointConfigs().PointConfigsVersion;
    }
}
