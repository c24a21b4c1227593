/*
 * Binds a list of BottomSheetItemModel rows into a RecyclerView, highlighting one checked row and
 * reporting taps to a listener. Each view holder gets its click handler once, in
 * onCreateViewHolder. A tap on an enabled row first calls the listener with the holder, position
 * and model, then makes that position the checked index and rebinds every row. onBindViewHolder
 * chooses the text color and select icon from the checked index, the two display flags fixed in
 * the constructor, and the item's enable flag. Text gravity is read only while binding, so it must
 * be set before rows are bound.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddui.R;
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter;

import java.util.List;

class BottomSheetListAdapter<T> extends DDRecyclerAdapter<BottomSheetListAdapter.ItemVH> {

    private List<BottomSheetItemModel<T>> mData;
    /**
     * -1 matches no position, so no row is highlighted until setCheckedIndex or a tap sets one.
     */
    private int mCheckedIndex = -1;
    /**
     * Zero, the default, adds no layout rule; only 1 and 2 are handled in onBindViewHolder.
     */
    private int mTextGravity;
    private OnItemClickListener<T> mOnItemClickListener;

    private boolean isShowSelectState;
    private boolean isShowMark;

    private String mSceneId;

    BottomSheetListAdapter(List<BottomSheetItemModel<T>> data, boolean isShowSelectState ,boolean isShowMark,String sceneId) {
        mData = data;
        this.isShowSelectState=isShowSelectState;
        this.isShowMark =isShowMark;

        mSceneId = sceneId;
    }

    void setCheckedIndex(int index) {
        mCheckedIndex = index;
        // Rebinds every row so the old checked row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public void setTextGravity(int gravity) {
        mTextGravity = gravity;
    }

    void setOnItemClickListener(OnItemClickListener<T> l) {
        mOnItemClickListener = l;
    }

    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ItemVH vh = new ItemVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_sheet_list_item, parent, false));
        vh.itemView.setTag(R.id.id_auto_point_id_suffix, mSceneId);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing, and the checked index does not move
                // either.
                if (mOnItemClickListener != null) {
                    int position = vh.getAdapterPosition();
                    // NO_POSITION is returned while the holder is being removed or the data has
                    // changed but not yet been laid out, so there is no row to look up.
                    if (position != RecyclerView.NO_POSITION) {
                        BottomSheetItemModel<T> clickModel = mData.get(position);
                        // Disabled rows reach neither the listener nor the checked index.
                        if(!clickModel.enable){
                            return;
                        }
                        mOnItemClickListener.onClick(vh, position, clickModel);
                        setCheckedIndex(position);
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position) {
        BottomSheetItemModel<T> model = mData.get(position);
        holder.tv_content.setText(model.text);
        Resources resources = holder.itemView.getContext().getResources();
        int textColor = resources.getColor(R.color.common_base_color_333333_999999);
        // With a checked index of 2, row 2 gets the orange color and the select icon, and every
        // other row gets the unselect icon.
        if (position == mCheckedIndex) {
            textColor = resources.getColor(R.color.common_base_color_ff6b00_7F3500);
            holder.iv_select.setImageResource(R.drawable.icon_item_select);
        }else {
            holder.iv_select.setImageResource(R.drawable.icon_item_unselect);
        }
        // When this flag is false, the checked row still gets the select icon, but its text keeps
        // the base color.
        if (isShowSelectState){
            holder.tv_content.setTextColor(textColor);
        }else {
            holder.tv_content.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_base_color_333333_999999));
        }
        // Runs after the color has been chosen, so a disabled row is grey even when it is checked.
        if (!model.enable) {
            holder.tv_content.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_base_color_999999_333333));
        }
        if (isShowMark){
            holder.iv_select.setVisibility(View.VISIBLE);
        }else {
            holder.iv_select.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = holder.tv_content.getLayoutParams();
        // Rules are only ever added here, never removed, and the params object stays with a
        // recycled view, so any rule it already holds is kept.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            // 1：垂直居中，2：居中
            if (mTextGravity == 1) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else if (mTextGravity == 2) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Guards against null data, unlike getItemCount, which reads mData directly.
     */
    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        TextView tv_content;
        ImageView iv_select;

        ItemVH(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    interface OnItemClickListener<T> {
        void onClick(ItemVH vh, int position, BottomSheetItemModel<T> bottomSheetItemModel);
    }
}
