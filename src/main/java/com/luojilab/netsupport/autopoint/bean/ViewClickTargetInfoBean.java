/*
 * Holds a clicked view, its position and the attached data as final fields, created only through
 * create.
 */
package com.luojilab.netsupport.autopoint.bean;

import android.view.View;

import com.google.common.base.Preconditions;

public class ViewClickTargetInfoBean extends TargetInfoBean {
    public final View targetView;
    public final int position;

    private ViewClickTargetInfoBean(View targetView, int position, Object data) {
        super(data);
        this.position = position;
        this.targetView = targetView;
    }

    /**
     * Argument order differs from the private constructor, with data before position here;
     * targetView must be non-null, data may be null.
     */
    public static ViewClickTargetInfoBean create(View targetView, Object data, int position) {
        Preconditions.checkNotNull(targetView);
        return new ViewClickTargetInfoBean(targetView, position, data);
    }

}
