/*
 * Turns a view click into an analytics event. onViewClick hands the clicked view to
 * findClickTargetInfo, which walks up from it through its ancestors until one yields business
 * data, or until it reaches the content view or the root. Data can come from objects registered
 * with configLayoutData, from a parent that implements ViewDataAdapter, or from a list or pager
 * strategy chosen by DataStrategyResolver. If the resulting target is not marked by
 * ignoreAutoPoint, a PointPostAction is posted to the PointerExecutor handler, which builds and
 * sends the event.
 */
package com.luojilab.netsupport.autopoint.point.click;

import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.PointPostAction;
import com.luojilab.netsupport.autopoint.PointerExecutor;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.point.click.strategy.DataStrategy;
import com.luojilab.netsupport.autopoint.point.click.strategy.DataStrategyResolver;
import com.luojilab.netsupport.autopoint.view.ViewDataAdapter;

import java.util.WeakHashMap;

/**
 * <pre>
 *     desc   : 自动埋点事件分析引擎
 * </pre>
 */
public class AutoClickPointEngine{
    public static final String TAG = "AutoPointer";
    private static AutoClickPointEngine sInstance = new AutoClickPointEngine();
    /**
     * Weak keys, so registering a view here does not keep it alive once its screen is gone.
     */
    private WeakHashMap<View, Object> mDataMap = new WeakHashMap<>();
    /**
     * Views whose clicks are dropped; weak keys free entries when the views are collected.
     */
    private WeakHashMap<View, Boolean> mIgnoreViews = new WeakHashMap<>(0);
    private AutoClickPointEngine() {

    }

    public static AutoClickPointEngine getInstance() {
        return sInstance;
    }

    /**
     * 忽略指定view的自动埋点功能
     *
     * @param view
     */
    public void ignoreAutoPoint(View view) {
        Preconditions.checkNotNull(view);
        mIgnoreViews.put(view, true);
    }

    /**
     * 配置自定义Layout控件的数据
     * 如果自定义layout 内部的数据对象是View，则可以获取跳转控件的上一层中包含该数据的控件，即可获取到埋点需要的数据
     * @param view
     * @param layoutViewData
     */
    public void configLayoutData(View view, Object layoutViewData) {
        Preconditions.checkNotNull(view);
        mDataMap.put(view, layoutViewData);
    }

    /**
     * 发送控件点击事件
     *
     * @param view 点击的view控件
     */
    public void onViewClick(View view) {
        Preconditions.checkNotNull(view);
        long ts = System.currentTimeMillis();
        analyzeViewClick(view);
    }

    /**
     * 分析控件点击事件，并发送事件埋点消息
     *
     * @param view
     */
    private void analyzeViewClick(View view) {
        ViewClickTargetInfoBean targetInfoBean = findClickTargetInfo(view);
        if (targetInfoBean == null) {
            DDLogger.e(TAG, "未找到touch target相关信息，无法发送埋点");
            return;
        }
        Boolean ignore = mIgnoreViews.get(targetInfoBean.targetView);
        // The lookup uses the target view from the bean, which a strategy may set to a different
        // view than the one clicked, so marking the clicked view alone may not suppress the event.
        if (ignore != null && ignore) {
            return;
        }
        // Building and sending happen on the executor's handler, off the click path.
        PointerExecutor.getHandler().post(PointPostAction.create(targetInfoBean));
    }

    /**
     * Each ancestor is checked in a fixed order: registered data, then ViewDataAdapter, then a
     * resolved strategy; the first match ends the walk.
     */
    private ViewClickTargetInfoBean findClickTargetInfo(View clickView) {
        View findTargetView = clickView;
        while (true) {
            if (findTargetView == null) {
                // Reached only if the clicked view itself is null on entry, since the climb below
                // stops before stepping to a null parent.
                return ViewClickTargetInfoBean.create(clickView, null, getViewPosInParent(clickView));
            }
            Object maybeData = getViewData(findTargetView);
            if (maybeData != null) {
                return ViewClickTargetInfoBean.create(clickView, maybeData, getViewPosInParent(clickView));
            }
            if (findTargetView instanceof ViewDataAdapter) {
                return ViewClickTargetInfoBean.create(clickView, ((ViewDataAdapter) findTargetView).getViewData(clickView), getViewPosInParent(clickView));
            }
            DataStrategy dataStrategy = DataStrategyResolver.resolveDataStrategy(findTargetView);
            if (dataStrategy != null) {
                // A strategy's result is returned as is, even null; the walk does not go on to
                // higher ancestors after a strategy is found.
                return dataStrategy.fetchTargetData(findTargetView, clickView);
            }

            // Stops at the activity content root so that views in the window decor are never
            // searched for data.
            boolean isContentView = findTargetView.getId() == android.R.id.content;
            boolean canLoopUp = findTargetView.getParent() instanceof View;
            if (!isContentView && canLoopUp) {
                findTargetView = (View) findTargetView.getParent();
            } else {
                // No data found anywhere up to the stop point: the event is still built, with null
                // data and the clicked view's index.
                return ViewClickTargetInfoBean.create(clickView, null, getViewPosInParent(clickView));
            }
        }

    }

    private Object getViewData(View view) {
        return mDataMap.get(view);
    }



    /**
     * Returns the child's index in its direct parent; any failure, such as a parent that is null
     * or not a ViewGroup, yields -1.
     */
    private int getViewPosInParent(View childView) {
        try {
            ViewGroup parent = (ViewGroup) childView.getParent();
            return parent.indexOfChild(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
