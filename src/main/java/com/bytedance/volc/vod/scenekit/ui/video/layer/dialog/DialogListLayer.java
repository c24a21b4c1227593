/*
 * Base for dialog layers that show a vertical list backed by one QualityAdapter, which subclasses
 * reach through adapter() to fill, select and listen to. The built view dismisses with animation
 * when the backdrop is tapped, while taps on the list panel are absorbed. The title is read only
 * when the view is built, so setTitle and setTitleIsShow must come before that. Item pairs a value
 * with the label text shown for it.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.adapter.QualityAdapter;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.DialogLayer;

public abstract class DialogListLayer<T> extends DialogLayer {

    private final QualityAdapter<T> mAdapter;
    private CharSequence mTitle;
    /**
     * False by default, so the title stays hidden unless setTitleIsShow(true) is called.
     */
    private boolean isShow;

    public DialogListLayer() {
        mAdapter = new QualityAdapter<>();
    }

    public DialogListLayer(QualityAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setTitleIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    protected QualityAdapter<T> adapter() {
        return mAdapter;
    }

    @Override
    protected View createDialogView(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vevod_dialog_list_layer, parent, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        // A tap anywhere on the root outside the list panel closes the dialog with animation.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDismiss();
            }
        });
        View listPanel = root.findViewById(R.id.listPanel);
        // Disable the click event of the listPanel
        listPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView title = root.findViewById(R.id.title);
        // Title state is read only here at view creation; later calls to setTitle do not update a
        // view already built.
        if (isShow) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Pairs a list value with its display text; both are fixed once built.
     */
    public static class Item<T> {
        public final T obj;
        public final String text;

        public Item(T obj, String text) {
            this.obj = obj;
            this.text = text;
        }
    }

    /**
     * Receives the adapter position and view holder of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, RecyclerView.ViewHolder info);
    }
}
