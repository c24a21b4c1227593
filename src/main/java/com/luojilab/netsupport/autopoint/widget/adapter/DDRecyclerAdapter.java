package com.luojilab.netsupport.autopoint.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description recycler view adapter using for databinding
 */
public abstract class DDRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Returns the data item bound at the adapter position.
     */
    public abstract Object getItem(int position);

}
