/*
 * Contract for pulling a typed data value out of a given Android View.
 */
package com.luojilab.netsupport.autopoint.view;

import android.view.View;

/**
 * @Description 将数据适配到view
 */
public interface ViewDataAdapter<T> {
    T getViewData(View v);
}
