/*
 * Base for per-container lookups that map a click inside the container to its data.
 */
package com.luojilab.netsupport.autopoint.point.click.strategy;

import android.view.View;

import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;

public abstract class DataStrategy {
    public abstract ViewClickTargetInfoBean fetchTargetData(View parentView, View targetView);
}
