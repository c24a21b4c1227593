/*
 * Holds a page exposure target: the page class, a duration and the base bean's data, all final
 * once set.
 */
package com.luojilab.netsupport.autopoint.bean;

import com.google.common.base.Preconditions;

public class PageExpoTargetInfoBean extends TargetInfoBean {

    public final Class pageClass;
    public final long duration;

    private PageExpoTargetInfoBean(Class pageClass, Object data, long duration) {
        super(data);
        this.pageClass = pageClass;
        this.duration = duration;
    }

    /**
     * The only way to build one: a null pageClass throws NullPointerException, while data may be
     * null.
     */
    public static PageExpoTargetInfoBean create(Class pageClass, Object data, long duration) {
        Preconditions.checkNotNull(pageClass);
        return new PageExpoTargetInfoBean(pageClass, data, duration);
    }

}
