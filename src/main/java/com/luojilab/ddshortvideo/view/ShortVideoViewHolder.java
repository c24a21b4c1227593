/*
 * Holds one page's root view for the RecyclerView adapter and adds no state of its own.
 */
package com.luojilab.ddshortvideo.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的Adapter的ViewHolder
 */
public class ShortVideoViewHolder extends RecyclerView.ViewHolder {

    public ShortVideoViewHolder(@NonNull View view) {
        super(view);
    }
}
