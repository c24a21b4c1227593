/*
 * Builds click data for a click inside a ViewPager. The pager does not say which page was touched,
 * so the current item stands in as the page position. Data is read only through the project's two
 * pager adapter types; any other adapter yields null data with that position.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.widget.adapter.DDPagerAdapter;
import com.luojilab.netsupport.autopoint.widget.adapter.IDDPagerAdapter;

public class ViewPagerStrategy extends DataStrategy {
    private static final String TAG = "AutoPointer";
    @Override
    public ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView) {
        Preconditions.checkNotNull(parentView);
        Preconditions.checkNotNull(targetView);
        ViewPager viewPager = (ViewPager) parentView;
        if (targetView == viewPager) {
            //点击的是ViewPager本身，无法定位页面数据
            return null;
        }
        //以当前展示的页面位置作为被点击页面的位置
        int maybeCurPos = viewPager.getCurrentItem();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        Object targetData = null;
        if (pagerAdapter instanceof DDPagerAdapter) {
            // DDPagerAdapter is checked first, so an adapter that is both types reads through
            // getItem.
            targetData = ((DDPagerAdapter)pagerAdapter).getItem(maybeCurPos);
        }else if(pagerAdapter instanceof IDDPagerAdapter){
            targetData = ((IDDPagerAdapter)pagerAdapter).getDataItem(maybeCurPos);
        }
       return ViewClickTargetInfoBean.create(targetView, targetData, maybeCurPos);
    }
}
