/*
 * Resolves the data behind a click inside a RecyclerView. It finds the item view that holds the
 * clicked view and asks the RecyclerView for that item's adapter position, so recycled views map
 * to the right item. Data is read only from the project's two adapter types; any other adapter
 * yields an event with null data and the position.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter;
import com.luojilab.netsupport.autopoint.widget.adapter.IDDRecyclerAdapter;

public class RecyclerViewStrategy extends DataStrategy {

    private static final String TAG = "AutoPointer";

    @Override
    public ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView) {
        Preconditions.checkNotNull(parentView);
        Preconditions.checkNotNull(targetView);
        RecyclerView recyclerView = (RecyclerView) parentView;
        if (targetView == recyclerView) {
            //点击的是列表控件本身，无法定位子项数据
            return null;
        }
        View itemView = findItemView(targetView);
        if (itemView == null) {
            return null;
        }

        // Returns -1 when the item has no bound adapter position, for example while it is being
        // removed; such clicks send nothing.
        int realPos = recyclerView.getChildAdapterPosition(itemView);
        if (realPos == -1) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Object targetData = null;
        // DDRecyclerAdapter is checked first, so an adapter that is both types reads through
        // getItem.
        if (adapter instanceof DDRecyclerAdapter) {
           targetData =  ((DDRecyclerAdapter)adapter).getItem(realPos);
        }else if(adapter instanceof IDDRecyclerAdapter){
            targetData =  ((IDDRecyclerAdapter)adapter).getDataItem(realPos);
        }
        return ViewClickTargetInfoBean.create(targetView, targetData, realPos);
    }

    /**
     * Climbs from the clicked view to the ancestor whose direct parent is the RecyclerView, that
     * is, the item view.
     */
    private View findItemView(View curView) {
        View maybeItemVew = curView;
        while (maybeItemVew != null) {
            if (maybeItemVew.getParent() instanceof RecyclerView) {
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
