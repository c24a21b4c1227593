/*
 * Resolves the data item behind a click inside an AdapterView such as a ListView. It finds the row
 * view that holds the clicked view, turns that row's child index into an adapter position by
 * adding the first visible position, and reads the item from the adapter. Clicks on the list
 * itself, or outside any row, give null.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.widget.adapter.IDDAbsAdapter;

public class AdapterViewStrategy extends DataStrategy {
    private static final String TAG = "AutoPointer";
    @Override
    public ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView) {
        Preconditions.checkNotNull(parentView);
        Preconditions.checkNotNull(targetView);
        AdapterView adapterView = (AdapterView) parentView;
        if (targetView == adapterView) {
            //点击的是列表控件本身，无法定位子项数据
            return null;
        }
        int firstVisPos = adapterView.getFirstVisiblePosition();
        View itemView = findItemView(targetView);
        if (itemView == null) {
            return null;
        }
        int visPos = adapterView.indexOfChild(itemView);
        if (visPos == -1) {
            return null;
        }
        // Rows are recycled, so the child index counts only visible rows: first visible 10 and
        // child index 2 give adapter position 12.
        int realPos = firstVisPos + visPos;
        Adapter adapter = adapterView.getAdapter();
        Object targetData = null;
        // Adapters of the project's own type supply a data object through getDataItem; others fall
        // back to the platform getItem.
        if (adapter instanceof IDDAbsAdapter) {
            targetData = ((IDDAbsAdapter) adapter).getDataItem(realPos);
        } else {
            targetData = adapter.getItem(realPos);
        }
        return ViewClickTargetInfoBean.create(targetView, targetData, realPos);
    }
    /**
     * Climbs from the clicked view until it reaches the ancestor whose direct parent is the
     * AdapterView, that is, the row view.
     */
    private View findItemView(View curView) {
        View maybeItemVew = curView;
        while (maybeItemVew != null) {
            if (maybeItemVew.getParent() instanceof AdapterView) {
                return maybeItemVew;
            } else if (curView.getParent() instanceof View) {
                maybeItemVew = (View) maybeItemVew.getParent();
            } else {
                return null;
            }
        }
        return null;
    }
}
