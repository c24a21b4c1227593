/*
 * Delivers onItemRangeRemoved for count items from start, as sent by remove, clear and
 * removeRange.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;

public class NotifyRemove implements NotifyOp {

    public final int start;
    public final int count;

    public NotifyRemove(int start, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void notifyChange(LiveDataList list, ObservableList.OnListChangedCallback callback) {
        callback.onItemRangeRemoved(list, start, count);
    }
}
