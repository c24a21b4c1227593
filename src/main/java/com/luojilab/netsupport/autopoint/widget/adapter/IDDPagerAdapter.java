package com.luojilab.netsupport.autopoint.widget.adapter;

/**
 * A PagerAdapter that hands the point data of a page.
 */
public interface IDDPagerAdapter {

    Object getDataItem(int position);

}
