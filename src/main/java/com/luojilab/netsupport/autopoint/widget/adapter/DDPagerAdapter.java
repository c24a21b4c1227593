package com.luojilab.netsupport.autopoint.widget.adapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * @Description Pager adapter exposing its items
 */
public abstract class DDPagerAdapter extends PagerAdapter {

    /**
     * Returns the data item behind the page at position.
     */
    public abstract Object getItem(int position);

}
