/*
 * Builds a ListPopupWindow that lists SelectorItem entries under an anchor view, with a check icon
 * on the selected entry. build creates the window and an adapter over the same list object the
 * caller supplied. The caller must show the returned window. A row click notifies the listener,
 * marks only the clicked item as selected in that shared list, dismisses the window and refreshes
 * the adapter, so the next show displays the new selection.
 */
package com.luojilab.ddui.popupselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.luojilab.ddui.R;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectorBuilder<T extends SelectorItem> {
    private ListPopupWindow mListPopupWindow;

    private Context mContext;

    private List<T> mDataList;

    /**
     * The width defaults to wrapping the content; a pixel value or another LayoutParams constant
     * can replace it.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private View mAnchorView;

    private int mOffset = 0;

    private PopupAdapter<T> mAdapter;

    private OnItemSelectListener<T> mListener;

    public interface OnItemSelectListener<R extends SelectorItem>{
        void onSelect(R data);
    }


    public PopupSelectorBuilder(Context mContext) {
        this.mContext = mContext;
    }

    public PopupSelectorBuilder<T> setDataList(List<T> dataList) {
        this.mDataList = dataList;
        return this;
    }

    public PopupSelectorBuilder<T> setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public PopupSelectorBuilder<T> setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
        return this;
    }

    public PopupSelectorBuilder<T> setVerticalOffset(int offset) {
        this.mOffset = offset;
        return this;
    }

    public PopupSelectorBuilder<T> setOnItemSelectListener(OnItemSelectListener<T> listener){
        this.mListener = listener;
        return this;
    }

    /**
     * Width, offset and anchor are applied to the window here, so changing them later needs
     * another build.
     */
    public ListPopupWindow build() {
        mListPopupWindow = new ListPopupWindow(mContext);
        mAdapter = new PopupAdapter<>(mDataList);
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_popup_filter, null));
        mListPopupWindow.setVerticalOffset(mOffset);
        mListPopupWindow.setAnchorView(mAnchorView);
        mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setWidth(mWidth);
        mListPopupWindow.setModal(false);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before the flags change, so inside it the clicked item still
                // has its previous isSelected value.
                mListener.onSelect(mDataList.get(position));
                // The clicked position comes from the list itself, so exactly one item ends up
                // selected.
                for(int i = 0; i < mDataList.size(); i++){
                    if(i == position){
                        mDataList.get(i).setSelected(true);
                    }else {
                        mDataList.get(i).setSelected(false);
                    }
                }
                mListPopupWindow.dismiss();
                // Redraws the rows so the check icon follows the new selection the next time the
                // window opens.
                mAdapter.notifyDataSetChanged();
            }
        });

        return mListPopupWindow;
    }



    /**
     * Caches a row's views in its tag, so reused rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        public TextView textView;

        public ImageView imageView;

        public View devider;
    }

    /**
     * A non-static inner class, so it can inflate rows with the builder's context.
     */
    class PopupAdapter<D extends SelectorItem> extends BaseAdapter {

        LayoutInflater inflater;

        List<D> popupItemList = new ArrayList<>();

        public PopupAdapter(List<D>  list){
            this.popupItemList = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return popupItemList.size();
        }

        @Override
        public D getItem(int i) {
            return popupItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates a row only when the list passes no recycled view.
            if(view == null){
                view = inflater.inflate(R.layout.layout_list_popup_item, null);
                holder = new ViewHolder();
                holder.textView = view.findViewById(R.id.tv_title);
                holder.imageView = view.findViewById(R.id.img_selector);
                holder.devider = view.findViewById(R.id.bottom_divider);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            SelectorItem item = popupItemList.get(i);
            holder.textView.setText(item.getTitle());
            // Setting the selected state on the text lets any state-based styling in the row
            // layout follow the item.
            holder.textView.setSelected(item.isSelected());
            holder.imageView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // The divider is hidden only on the last row; with three items, rows 0 and 1 show it
            // and row 2 does not.
            holder.devider.setVisibility(i == getCount() -1 ? View.GONE : View.VISIBLE);

            return view;
        }
    }
}
