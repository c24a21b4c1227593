/*
 * Delivers onItemRangeChanged for count items from start, as sent when set replaces one item.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;

public class NotifyRangeChange implements NotifyOp {

    public int count;
    public int start;

    public NotifyRangeChange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void notifyChange(LiveDataList list, ObservableList.OnListChangedCallback callback) {
        callback.onItemRangeChanged(list, start, count);
    }
}
