package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a sheet with a plain list of text rows, each carrying a tag of type T. A click hands the
 * row's position and tag to the OnSheetItemClickListener.
 */
public class BottomListSheetBuilder<T> extends BottomSheetBaseBuilder<BottomListSheetBuilder<T>> {

    private List<BottomSheetItemModel<T>> mItems = new ArrayList<>();
    private OnSheetItemClickListener<T> mOnSheetItemClickListener;

    public BottomListSheetBuilder(Context context, String sceneId) {
        super(context, sceneId);
    }

    public BottomListSheetBuilder<T> addItem(CharSequence text, T tag) {
        mItems.add(new BottomSheetItemModel<T>(text, tag));
        return this;
    }

    public BottomListSheetBuilder<T> setOnSheetItemClickListener(OnSheetItemClickListener<T> listener) {
        mOnSheetItemClickListener = listener;
        return this;
    }

    @Override
    protected View onCreateContentView(final BottomSheet dialog, BottomSheetRootLayout rootLayout, Context context) {
        MaxHeightRecyclerView recyclerView = new MaxHeightRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BottomSheetListAdapter<T> adapter = new BottomSheetListAdapter<>(mItems, false, false, mSceneId);
        adapter.setOnItemClickListener(new BottomSheetListAdapter.OnItemClickListener<T>() {
            @Override
            public void onClick(BottomSheetListAdapter.ItemVH vh, int position, BottomSheetItemModel<T> model) {
                // The listener is read at click time, so it may be set after the sheet is built.
                if (mOnSheetItemClickListener != null) {
                    mOnSheetItemClickListener.onClick(dialog, vh.itemView, position, model.tag);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    public interface OnSheetItemClickListener<T> {
        void onClick(BottomSheet dialog, View itemView, int position, T tag);
    }
}
