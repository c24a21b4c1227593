package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Picks the data strategy for a container a click happened in; null for a plain view.
 */
public class DataStrategyResolver {

    private static final DataStrategy EXPANDABLE_LIST = new ExpandableListViewStrategy();
    private static final DataStrategy ADAPTER_VIEW = new AdapterViewStrategy();
    private static final DataStrategy RECYCLER_VIEW = new RecyclerViewStrategy();
    private static final DataStrategy VIEW_PAGER = new ViewPagerStrategy();
    private static final DataStrategy TAB_LAYOUT = new TabLayoutStrategy();

    private DataStrategyResolver() {
    }

    public static DataStrategy resolveDataStrategy(View view) {
        // ExpandableListView is an AdapterView, so it is checked first.
        if (view instanceof ExpandableListView) {
            return EXPANDABLE_LIST;
        }
        if (view instanceof AdapterView) {
            return ADAPTER_VIEW;
        }
        if (view instanceof RecyclerView) {
            return RECYCLER_VIEW;
        }
        if (view instanceof ViewPager) {
            return VIEW_PAGER;
        }
        if (view instanceof TabLayout) {
            return TAB_LAYOUT;
        }
        return null;
    }
}
