/*
 * Base for share channels that carry a typed bean set through setOtherBean, and that supply a sort
 * index and an ID.
 */
package com.luojilab.share.channel;

public abstract class DDShare<T> extends ShareType {
    private T bean;

    protected T getBean() {
        return bean;
    }

    public void setOtherBean(T bean) {
        this.bean = bean;
    }

    protected abstract T getOtherBean();

    //所有的DDShare必须提供排序Index，在展示分享渠道的时候做排序用的
    public abstract int getShareIndex();
    //所有的DDShare必须提供一个ID
    public abstract int getShareId();

}
