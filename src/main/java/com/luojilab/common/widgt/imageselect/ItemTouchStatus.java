/*
 * Callback contract for moving an item between positions or removing one.
 */
package com.luojilab.common.widgt.imageselect;

/**
 * 操作状态的监听器
 */
public interface ItemTouchStatus {

    boolean onItemMove(int fromPosition,int toPosition);

    boolean onItemRemove(int position);


}
