/*
 * Renders PublisherTabListBean entries as tappable tag chips inflated through data binding, and
 * shows an entry only when its show flag equals 1. Tapping a chip toggles it under single-choice
 * rules: a selected chip is cleared on its own, while an unselected chip becomes the only selected
 * one. The selection lives in the beans of the inherited dataList, so each redraw reads it back
 * from there. After every tap, the registered listener receives the tapped entry's id as a string.
 */
package com.luojilab.bschool.ui.publisher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.nbadapter.BaseAdapter;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseViewHolder;
import com.luojilab.bschool.data.bean.PublisherTabListBean;
import com.luojilab.bschool.databinding.ItemThemeSelectionLayoutBinding;
import com.luojilab.netsupport.netcore.manager.ResourceManager;

public class TabListAdapter extends BaseAdapter<PublisherTabListBean.ListDTO> {

    /**
     * Null until setOnItemClickListener is called; taps still change the selection without a
     * listener.
     */
    private TabListAdapter.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        ItemThemeSelectionLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_theme_selection_layout, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemThemeSelectionLayoutBinding binding = (ItemThemeSelectionLayoutBinding) ((BaseViewHolder) holder).binding;

        PublisherTabListBean.ListDTO themeBean = dataList.get(position);
        // Any show value other than 1 hides the chip with GONE, so it takes no space.
        if (themeBean.getShow() == 1) {
            binding.tvItemTheme.setVisibility(View.VISIBLE);
            binding.tvItemTheme.setTag(position);
            binding.tvItemTheme.setText(themeBean.getName());
            if (themeBean.getSelected()) {
                binding.tvItemTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.label_selected, 0, 0, 0);
                binding.tvItemTheme.setTextColor(ResourceManager.getColor(R.color.brand));
                binding.tvItemTheme.setBackgroundResource(R.drawable.shape_tab_item_bg_selected);
            } else {
                binding.tvItemTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.label_unselected, 0, 0, 0);
                binding.tvItemTheme.setTextColor(ResourceManager.getColor(R.color.color_5E636D));
                binding.tvItemTheme.setBackgroundResource(R.drawable.shape_tab_item_bg);
            }
            binding.tvItemTheme.setOnClickListener(v -> {
                // Deselecting changes only this row, so only this item is redrawn.
                if (themeBean.getSelected()) {
                    //点击之后 selecte false
                    themeBean.setSelected(false);
                    notifyItemChanged(position);
                } else {
                    //点击之后 selecte true
                    themeBean.setSelected(true);
                    //所有其他的selecte变为false
                    for (int i = 0; i < dataList.size(); i++) {
                        if (position != i && dataList.get(i).getSelected())
                            dataList.get(i).setSelected(false);
                    }
                    // Selecting may clear another row anywhere in the list, so every row is
                    // redrawn. Example: with A selected, tapping B sets B, clears A and reports
                    // B's id.
                    notifyDataSetChanged();
                }
                //item点击回调下
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick("" + themeBean.getId());
            });

        } else {
            binding.tvItemTheme.setVisibility(View.GONE);
        }


    }

    public void setOnItemClickListener(TabListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
