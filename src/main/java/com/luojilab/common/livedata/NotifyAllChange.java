/*
 * Delivers a whole-list onChanged with no range, used for replacements and catch-up.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;

public class NotifyAllChange implements NotifyOp{
    @Override
    public void notifyChange(LiveDataList list, ObservableList.OnListChangedCallback callback) {
        callback.onChanged(list);
    }
}
