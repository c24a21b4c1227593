/*
 * Builds click data for a tab in a TabLayout. It reads the TabLayout.Tab held by the clicked tab
 * view and uses the tab's index among its siblings as the position. The label is the tab text,
 * else the custom view's content description, else an empty string. The returned bean names the
 * TabLayout as its target view, so global id and ignore lookups resolve against the TabLayout, not
 * the tab view.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.bean.PointDataBean;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;

import java.lang.reflect.Field;

public class TabLayoutStrategy extends DataStrategy {

    @Override
    public ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView) {
        Preconditions.checkNotNull(parentView);
        Preconditions.checkNotNull(targetView);
        TabLayout tabLayout = (TabLayout) parentView;
        if (targetView == tabLayout) {
            //点击的是TabLayout本身，无法定位tab数据
            return null;
        }
        TabLayout.Tab tab = null;
        try {
            // Reads the tab view's private tab field by reflection. Any failure, such as the
            // field being renamed, produces no event.
            Field field = targetView.getClass().getDeclaredField("tab");
            field.setAccessible(true);
            tab = (TabLayout.Tab) field.get(targetView);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        //获取tab在父布局中的顺序
        ViewGroup viewGroup = (ViewGroup) targetView.getParent();
        // The index counts the tab views in their parent strip, so the first tab is 0.
        int orderInLayout = viewGroup.indexOfChild(targetView);
        String textTab = tab.getText() == null ? null : tab.getText().toString();
        if (!TextUtils.isEmpty(textTab)) {
            // The label goes into a PointDataBean as its third value; the first two stay null.
            return ViewClickTargetInfoBean.create(parentView, PointDataBean.create(null, null, textTab), orderInLayout);
        } else {
            //获取自定义tab，使用控件的内容描述
            View customTag = tab.getCustomView();
            if (customTag != null && !TextUtils.isEmpty(customTag.getContentDescription())) {
                return ViewClickTargetInfoBean.create(parentView, PointDataBean.create(null, null, String.valueOf(customTag.getContentDescription())), orderInLayout);
            } else {
                // A tab with neither text nor a described custom view still yields an event, with
                // an empty label.
                return ViewClickTargetInfoBean.create(parentView, PointDataBean.create(null, null, ""), orderInLayout);
            }
        }
    }
}
