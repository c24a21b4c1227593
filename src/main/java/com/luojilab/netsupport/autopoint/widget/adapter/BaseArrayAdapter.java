/*
 * ArrayAdapter base whose addAll replaces the whole list instead of appending, leaving each
 * subclass to build item views from the stored layout resource and context.
 */
package com.luojilab.netsupport.autopoint.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;

import java.util.Collection;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected int mItemLayout;
    protected Context mContext;

    public BaseArrayAdapter(Context context, @LayoutRes int resource) {
        super(context, resource);
        mItemLayout = resource;
        mContext = context;
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // Notifying is paused for the clear, so swapping the list produces only the one change
        // notice from super.addAll.
        setNotifyOnChange(false);
        super.clear();
        setNotifyOnChange(true);
        super.addAll(collection);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
