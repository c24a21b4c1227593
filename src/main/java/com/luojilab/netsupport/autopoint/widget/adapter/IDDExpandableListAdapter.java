package com.luojilab.netsupport.autopoint.widget.adapter;

/**
 * @Description expandable list adapter exposing group and child data
 */
public interface IDDExpandableListAdapter {

    /**
     * Data of the group at position.
     */
    Object getGroupData(int position);

    /**
     * Data of one child, addressed by group and child position.
     */
    Object getChildData(int groupPosition, int childPosition);

}
