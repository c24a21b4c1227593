/*
 * Adapts a list of BottomSheetItemModel entries into icon-and-label item views for a RecyclerView.
 * The list is held as passed in, so changes to it show only after the adapter is notified. Each
 * item view is tagged with the scene id and given one click listener when it is created; a click
 * reports the item at the holder's current position, but only when that item is enabled. The first
 * item gets a 15dp left margin and every other item none.
 */
package com.luojilab.ddui.bottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.utils.DisplayHelper;
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter;

import java.util.List;

class BottomSheetImageActionAdapter<T> extends DDRecyclerAdapter<BottomSheetImageActionAdapter.ItemVH> {

    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder read it directly.
     */
    private List<BottomSheetItemModel<T>> mData;
    private String mSceneId;
    private OnItemClickListener<T> mOnItemClickListener;

    BottomSheetImageActionAdapter(List<BottomSheetItemModel<T>> data, String sceneId) {
        mData = data;
        mSceneId = sceneId;

    }

    void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemVH vh = new ItemVH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.bottom_sheet_action_image_item,
                        parent, false));
        // The scene id is stored on every item view under id_auto_point_id_suffix, once per holder
        // rather than per bind.
        vh.itemView.setTag(R.id.id_auto_point_id_suffix, mSceneId);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than at bind time, so it stays
                    // right after items move. NO_POSITION, during removal or before the next
                    // layout, is ignored, as are clicks on disabled items.
                    int pos = vh.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mData.get(pos).enable) {
                        mOnItemClickListener.onClick(vh, pos, mData.get(pos));
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
        BottomSheetItemModel item = mData.get(position);
        holder.tv_action_name.setText(item.text);
        holder.iv_action.setImageResource(item.imageRes);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are set on every bind because holders are recycled; without the else, a holder
        // that once showed item 0 would keep its 15dp margin at other positions.
        if (position == 0) {
            lp.leftMargin = DisplayHelper.dp2px(holder.itemView.getContext(), 15);
        } else {
            lp.leftMargin = 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still fails in
        // List.get.
        if (null != mData) {
            return mData.get(position);
        }
        return null;
    }

    interface OnItemClickListener<T> {
        void onClick(ItemVH holder, int position, BottomSheetItemModel<T> model);
    }


    /**
     * Caches the label and icon views so binding avoids repeated findViewById lookups.
     */
    static class ItemVH extends RecyclerView.ViewHolder {

        TextView tv_action_name;
        ImageView iv_action;

        ItemVH(View itemView) {
            super(itemView);
            tv_action_name = itemView.findViewById(R.id.tv_action_name);
            iv_action = itemView.findViewById(R.id.iv_action);
        }
    }
}
