/*
 * Delivers an insertion of count items beginning at start to the callback via onItemRangeInserted.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;

public class NotifyAdd implements NotifyOp{
    public final int start;
    public final  int count;

    public NotifyAdd(int start, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void notifyChange(LiveDataList list, ObservableList.OnListChangedCallback callback) {
        callback.onItemRangeInserted(list,start,count);
    }
}
