/*
 * Answers the viewer's getView(uid) lookups from views stored by list position, so a uid finds a
 * view only when it equals that view's index.
 */
package com.luojilab.matisse.preview;

import android.widget.ImageView;

import androidx.collection.LongSparseArray;

import com.luojilab.watcher.core.Transformer;

import java.util.List;

public class PreviewTransformer implements Transformer {


    private LongSparseArray<ImageView> imageViews;

    public PreviewTransformer() {

        imageViews = new LongSparseArray<>();
    }

    @Override
    public ImageView getView(long uid) {
      return imageViews.get(uid);

    }

    public void setImageViews(List<ImageView> urls) {
        // Earlier views are dropped, so each call replaces the whole mapping.
        imageViews.clear();
        for (int i = 0; i < urls.size(); i++) {
            imageViews.append(i,urls.get(i));
        }
    }
}
