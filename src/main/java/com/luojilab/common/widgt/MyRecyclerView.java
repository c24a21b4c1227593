/*
 * Item decoration that puts a bottom gap under every item and a top gap only above the item the
 * parent reports at position 0. The one-argument constructor uses the same value for both gaps.
 */
package com.luojilab.common.widgt;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView.ItemDecoration{
    private int firstTop ;
    private int bottom ;
    private int space;

    public MyRecyclerView(int space) {
        this.space = space;
        firstTop = space;
        bottom = space;
    }

    public MyRecyclerView(int firstTop , int bottom){
        this.firstTop = firstTop;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottom;
        if(parent.getChildPosition(view) == 0){
            outRect.top = firstTop;
        }
    }
}
