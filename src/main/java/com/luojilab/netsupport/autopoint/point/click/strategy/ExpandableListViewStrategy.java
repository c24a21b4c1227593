/*
 * Resolves the data behind a click inside an ExpandableListView. It finds the row view that holds
 * the clicked view, converts the row's child index to a flat list position, and unpacks that into
 * a group or child position. Group clicks read group data and child clicks read child data, each
 * through the project's adapter interface when present and otherwise through the platform adapter.
 * Any step that cannot locate the row or its type yields null, so no event is sent.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.widget.adapter.IDDExpandableListAdapter;

public class ExpandableListViewStrategy extends DataStrategy {
    private static final String TAG = "AutoPointer";

    @Override
    public ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView) {
        Preconditions.checkNotNull(parentView);
        Preconditions.checkNotNull(targetView);
        ExpandableListView expandableListView = (ExpandableListView) parentView;
        if (targetView == expandableListView) {
            //点击的是列表控件本身，无法定位子项数据
            return null;
        }
        int firstVisPos = expandableListView.getFirstVisiblePosition();
        View itemView = findItemView(targetView);
        if (itemView == null) {
            return null;
        }
        int visPos = expandableListView.indexOfChild(itemView);
        if (visPos == -1) {
            return null;
        }
        // Flat position counts groups and expanded children together: first visible 5 and child
        // index 1 give flat position 6.
        int realPos = firstVisPos + visPos;
        // The packed long encodes the row type, the group index and, for children, the child index
        // within the group.
        long packPos = expandableListView.getExpandableListPosition(realPos);
        //无法获取被点击的控件是group形式还是child形式, 不发送数据
        if (packPos == ExpandableListView.PACKED_POSITION_VALUE_NULL) {
            return null;
        } else {
            //位置类型为空，不发送数据
            if (ExpandableListView.getPackedPositionType(packPos) == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                return null;
            }
        }
        ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();

        int packedPositionType = ExpandableListView.getPackedPositionType(packPos);

        //第一种情况 被点击的是 group形式的控件
        if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

            int clickGroupPos = ExpandableListView.getPackedPositionGroup(packPos);

            Object targetData = null;
            if(expandableListAdapter instanceof IDDExpandableListAdapter){
                targetData = ((IDDExpandableListAdapter) expandableListAdapter).getGroupData(clickGroupPos);
            }else{
                targetData = expandableListAdapter.getGroup(clickGroupPos);
            }
            // The position reported for a group is its group index among all groups.
            return ViewClickTargetInfoBean.create(targetView, targetData, clickGroupPos);
        }
        //第二种情况 被点击的是 group中包含的child形式的控件
        else if(packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
            int clickChildPos = ExpandableListView.getPackedPositionChild(packPos);
            int clickGroupPos = ExpandableListView.getPackedPositionGroup(packPos);

            Object targetData = null;
            if(expandableListAdapter instanceof IDDExpandableListAdapter){
                targetData = ((IDDExpandableListAdapter) expandableListAdapter).getChildData(clickGroupPos, clickChildPos);
            }else{
                targetData = expandableListAdapter.getChild(clickGroupPos, clickChildPos);
            }
            // Only the child index is reported as the position, so the same child index under
            // different groups gives the same value.
            return ViewClickTargetInfoBean.create(targetView,targetData,clickChildPos);
        }
        // Reached for any packed type other than group or child.
        return null;
    }

    /**
     * Climbs from the clicked view to the ancestor whose direct parent is the ExpandableListView,
     * that is, the row view.
     */
    private View findItemView(View curView) {
        View maybeItemVew = curView;
        while (maybeItemVew != null) {
            if (maybeItemVew.getParent() instanceof ExpandableListView) {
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
