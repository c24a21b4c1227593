/*
 * Binds BottomSheetItemModel rows into a RecyclerView in the same way as BottomSheetListAdapter:
 * one checked row is highlighted, and taps are reported to a listener. It inflates
 * bottom_sheet_list_item2, uses a different base text color, and can hide each row's divider line.
 * A tap on an enabled row calls the listener first, then stores the tapped position as the checked
 * index and rebinds the whole list. Each bind derives the text color and icon from the checked
 * index, the constructor flags and the item's enable flag. Text gravity takes effect only on rows
 * bound after it is set.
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

class BottomSheetListAdapter2<T> extends DDRecyclerAdapter<BottomSheetListAdapter2.ItemVH> {

    private List<BottomSheetItemModel<T>> mData;
    /**
     * -1 matches no position, so nothing is highlighted until a row is tapped or setCheckedIndex
     * is called.
     */
    private int mCheckedIndex = -1;
    private int mTextGravity;
    private OnItemClickListener<T> mOnItemClickListener;

    private boolean isShowSelectState;
    private boolean isShowMark;
    /**
     * Set only by the five-argument constructor; the four-argument one leaves it false, so
     * dividers stay visible.
     */
    private boolean isHideLine;

    private String mSceneId;

    BottomSheetListAdapter2(List<BottomSheetItemModel<T>> data, boolean isShowSelectState ,boolean isShowMark,String sceneId) {
        mData = data;
        this.isShowSelectState=isShowSelectState;
        this.isShowMark =isShowMark;
        mSceneId = sceneId;
    }

    BottomSheetListAdapter2(List<BottomSheetItemModel<T>> data, boolean isShowSelectState ,boolean isShowMark,String sceneId,boolean isHideLine) {
        mData = data;
        this.isShowSelectState=isShowSelectState;
        this.isShowMark =isShowMark;
        this.isHideLine = isHideLine;
        mSceneId = sceneId;
    }

    void setCheckedIndex(int index) {
        mCheckedIndex = index;
        // Rebinds every row so that the highlight moves from the old checked row to the new one.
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
                .inflate(R.layout.bottom_sheet_list_item2, parent, false));
        // Every row view carries the scene id under this tag key.
        vh.itemView.setTag(R.id.id_auto_point_id_suffix, mSceneId);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored and the checked index stays where it was.
                if (mOnItemClickListener != null) {
                    int position = vh.getAdapterPosition();
                    // Skips taps on a holder whose position is not yet known or is being removed.
                    if (position != RecyclerView.NO_POSITION) {
                        BottomSheetItemModel<T> clickModel = mData.get(position);
                        // Disabled rows neither notify the listener nor become checked.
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
        int textColor = resources.getColor(R.color.common_base_color_292d34_666666);
        // For example, with checked index 0, row 0 gets the orange color and the select icon, and
        // rows 1 and onward get the unselect icon.
        if (position == mCheckedIndex) {
            textColor = resources.getColor(R.color.common_base_color_ff6b00_7F3500);
            holder.iv_select.setImageResource(R.drawable.icon_item_select);
        }else {
            holder.iv_select.setImageResource(R.drawable.icon_item_unselect);
        }
        // When this flag is false, the select icon still marks the checked row, but the text color
        // does not change.
        if (isShowSelectState){
            holder.tv_content.setTextColor(textColor);
        }else {
            holder.tv_content.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_base_color_292d34_666666));
        }
        // Applied last, so the disabled color overrides the checked color.
        if (!model.enable) {
            holder.tv_content.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_base_color_999999_333333));
        }
        if (isShowMark){
            holder.iv_select.setVisibility(View.VISIBLE);
        }else {
            holder.iv_select.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = holder.tv_content.getLayoutParams();
        // addRule only adds rules, and recycled views keep their params, so a rule added in an
        // earlier bind stays in place.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            // 1：垂直居中，2：居中
            if (mTextGravity == 1) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else if (mTextGravity == 2) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

        // The flag is fixed for the adapter's lifetime, so every row is treated the same;
        // otherwise the divider keeps its inflated visibility.
        if(isHideLine){
            holder.v_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Null-safe, unlike getItemCount.
        return mData != null ? mData.get(position) : null;
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        TextView tv_content;
        ImageView iv_select;
        View v_line;

        ItemVH(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_select = itemView.findViewById(R.id.iv_select);
            v_line    = itemView.findViewById(R.id.v_line);
        }
    }

    interface OnItemClickListener<T> {
        void onClick(ItemVH vh, int position, BottomSheetItemModel<T> bottomSheetItemModel);
    }
}
