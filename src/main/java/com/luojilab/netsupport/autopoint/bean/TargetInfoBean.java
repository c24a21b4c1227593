/*
 * Base holder for the data object attached to a tracked target; subclasses add the target itself.
 */
package com.luojilab.netsupport.autopoint.bean;

public class TargetInfoBean {
    public final Object data;

    public TargetInfoBean(Object data) {
        this.data = data;
    }

}
