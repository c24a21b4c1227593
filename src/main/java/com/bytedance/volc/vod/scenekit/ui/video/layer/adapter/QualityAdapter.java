/*
 * Feeds a RecyclerView with a list of dialog items and highlights one selected item. A single view
 * type set at construction picks one of three row layouts and the text colours for every row.
 * setList replaces the rows, setSelected changes the highlight, and both rebind the whole list.
 * Clicks pass the row's current adapter position and its holder to the listener.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.DialogListLayer.Item;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.DialogListLayer.OnItemClickListener;
import com.luojilab.ddlibrary.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @param <T> 关联对象
 */
public class QualityAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PORTRAIT = 1;
    public static final int TYPE_CATALOG = 2;

    private final List<Item<T>> mItems = new ArrayList<>();
    private Item<T> mSelected;
    private OnItemClickListener mListener;
    /**
     * One value for the whole adapter, not per row, because getItemViewType ignores the position.
     */
    private  int viewType = TYPE_DEFAULT;

    public  QualityAdapter(){

    }

    public QualityAdapter(int type){
        this.viewType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until setList is called again.
     */
    public void setList(List<Item<T>> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Compares by reference, so passing the same object again skips the full rebind.
     */
    public void setSelected(Item<T> item) {
        if (mSelected != item) {
            mSelected = item;
            notifyDataSetChanged();
        }
    }

    public Item<T> getSelected() {
        return mSelected;
    }

    /**
     * Returns the first item whose obj equals the argument by Objects.equals, so a null argument
     * matches an item with a null obj. Returns null when no item matches.
     */
    public Item<T> findItem(T obj) {
        for (Item<T> item : mItems) {
            if (Objects.equals(obj, item.obj)) {
                return item;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView ;
        if (viewType == TYPE_PORTRAIT ){
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vevod_dialog_quality_portrait_list_layer_item, parent, false);
        }else if (viewType == TYPE_CATALOG){
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vevod_catalog_dialog_list_layer_item, parent, false);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vevod_dialog_list_layer_item, parent, false);
        }
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(rootView) {
        };
        // The listener field and the position are both read at click time, so a listener set after
        // the holder was created still gets calls and the position follows later list changes.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(viewHolder.getBindingAdapterPosition(), viewHolder);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item<T> item = mItems.get(position);
        TextView textView = holder.itemView.findViewById(R.id.text);
        textView.setText(item.text);
        // Selection here uses Objects.equals, unlike the reference check in setSelected, so an
        // equal but distinct item also shows as selected.
        holder.itemView.setSelected(Objects.equals(mSelected, item));
        if ( holder.itemView.isSelected()){

            if (getItemViewType(position) == TYPE_PORTRAIT){
                textView.setTextColor(Color.parseColor("#731F21"));
            }else if (getItemViewType(position) == TYPE_CATALOG){
                textView.setTextColor(Color.parseColor("#F98922"));
            }else {
                textView.setTextColor(ContextCompat.getColor( BaseApplication.getApp(),R.color.seekbar) );
            }

        }else {
            if (getItemViewType(position) == TYPE_PORTRAIT){
                textView.setTextColor(Color.parseColor("#25282E"));
            }else {
                textView.setTextColor(ContextCompat.getColor( BaseApplication.getApp(),R.color.white) );
            }

        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Reads the list directly, so an out-of-range position throws instead of returning null.
     */
    public Item<T> getItem(int position) {
        return mItems.get(position);
    }
}
