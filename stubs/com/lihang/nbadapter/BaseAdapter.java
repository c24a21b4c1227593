// Stand-in for the NBAdapter RecyclerView base adapter (com.lihang.nbadapter), which no served
// registry has: holds the data list and hands view-holder creation and binding to the subclass.
package com.lihang.nbadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<T> dataList = new ArrayList<>();

    /** Replaces the shown items and redraws. */
    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
