package com.luojilab.netsupport.autopoint.widget.adapter;

/**
 * A RecyclerView adapter that hands the point data of an item.
 */
public interface IDDRecyclerAdapter {

    Object getDataItem(int position);

}
