package com.luojilab.netsupport.autopoint.widget.adapter;

/**
 * An AdapterView adapter that hands the point data of an item, which may differ from getItem.
 */
public interface IDDAbsAdapter {

    Object getDataItem(int position);

}
