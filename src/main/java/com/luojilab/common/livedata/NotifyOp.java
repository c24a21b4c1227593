/*
 * Delivers one kind of list-change event to a single callback.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;

public interface NotifyOp {
    void notifyChange(LiveDataList list, ObservableList.OnListChangedCallback callback);

}
