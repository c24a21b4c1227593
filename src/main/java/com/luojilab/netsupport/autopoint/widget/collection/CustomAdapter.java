/*
 * RecyclerView adapter behind DDCollectionView that keeps its own copy of the item list, inflates
 * every row through data binding from one layout resource, and hands each position, item and
 * binding to the DataBinder. The owning view is the click and long-click listener of every row,
 * and the adapter asks it on each bind to reapply check state, so the two work as a pair. The item
 * layout must be set before rows are created.
 */
package com.luojilab.netsupport.autopoint.widget.collection;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper;
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description collection adapter
 */
public class CustomAdapter extends DDRecyclerAdapter<CustomViewHolder> {

    private LayoutInflater mInflater;
    private List mData = new ArrayList(0);
    private DataBinder mBinder;
    /**
     * -1 means no layout yet; DDCollectionView.setData refuses data until this is positive.
     */
    private int mItemLayout = -1;
    private DDCollectionView mRecyclerView;

    public CustomAdapter(DDCollectionView recyclerView) {
        Preconditions.checkNotNull(recyclerView);
        this.mInflater = LayoutInflaterWrapper.from(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row shares the one item layout.
        CustomViewHolder holder = new CustomViewHolder(getItemDataBinding());
        holder.itemView.setOnClickListener(mRecyclerView);
        holder.itemView.setOnLongClickListener(mRecyclerView);
        return holder;
    }

    /**
     * 获取item view的data binding实例
     */
    private ViewDataBinding getItemDataBinding() {
        // Inflated against the collection view to get its layout params but not attached, since
        // RecyclerView attaches the row itself.
        return DataBindingUtil.inflate(mInflater, mItemLayout, mRecyclerView, false);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Without a binder the row keeps its inflated content. Check state is reapplied either
        // way, because a recycled row may still show another position's state.
        if (mBinder != null) {
            mBinder.dataBind(position, getItem(position), holder.mBinding);
        }
        // recycle view 中状态维护
        mRecyclerView.updateCheckedViews(holder.itemView, position);

    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setDataBinder(DataBinder dataBinder) {
        Preconditions.checkNotNull(dataBinder);
        this.mBinder = dataBinder;
    }

    public DataBinder getDataBinder() {
        return mBinder;
    }

    public void setItemLayout(int itemLayout) {
        mItemLayout = itemLayout;
    }

    public int getItemLayout() {
        return mItemLayout;
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        Preconditions.checkNotNull(data);
        // Copying keeps later changes to the caller's list out of the adapter. When both lists are
        // empty there is nothing to notify.
        data = new ArrayList(data);
        if (data.isEmpty() && mData.isEmpty()) {
            return;
        }

        int oldDataCount = mData.size();
        int newDataCount = data.size();

        if (oldDataCount == newDataCount) {
            mData.clear();
            mData.addAll(data);
            notifyItemRangeChanged(0, mData.size());
        } else if (oldDataCount > newDataCount) {
            mData.clear();
            mData.addAll(data);
            // The removal start equals the new count: going from 5 to 3 items removes positions 3
            // and 4, then marks 0 to 2 changed.
            notifyItemRangeRemoved(oldDataCount - (oldDataCount - newDataCount), oldDataCount - newDataCount);
            notifyItemRangeChanged(0, newDataCount);
        } else if (oldDataCount < newDataCount) {
            mData.clear();
            mData.addAll(data);
            // Growing from 3 to 5 items inserts positions 3 and 4, then marks 0 to 4 changed,
            // since earlier items may differ too.
            notifyItemRangeInserted(oldDataCount, newDataCount - oldDataCount);
            notifyItemRangeChanged(0, newDataCount);
        }
    }

    public void setData(Object... objects) {
        Preconditions.checkNotNull(objects);
        setData(Arrays.asList(objects));
    }
}
