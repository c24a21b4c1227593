package com.luojilab.watcher;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luojilab.watcher.core.Components;
import com.luojilab.watcher.core.DataProvider;
import com.luojilab.watcher.core.ImageLoader;
import com.luojilab.watcher.core.OverlayCustomizer;
import com.luojilab.watcher.core.Transformer;
import com.luojilab.watcher.core.ViewerCallback;

/**
 * Gathers the parts of an image viewer and shows it as an {@link ImageViewerDialogFragment} over
 * the given activity, opened at page initIndex.
 */
public class ImageViewerBuilder {
    private final Context context;
    private final ImageLoader imageLoader;
    private final DataProvider dataProvider;
    private final Transformer transformer;
    private final int initIndex;
    private OverlayCustomizer overlayCustomizer;
    private ViewerCallback viewerCallback;

    public ImageViewerBuilder(Context context, ImageLoader imageLoader, DataProvider dataProvider,
                              Transformer transformer, int initIndex) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.dataProvider = dataProvider;
        this.transformer = transformer;
        this.initIndex = initIndex;
    }

    public ImageViewerBuilder setOverlayCustomizer(OverlayCustomizer overlayCustomizer) {
        this.overlayCustomizer = overlayCustomizer;
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback viewerCallback) {
        this.viewerCallback = viewerCallback;
        return this;
    }

    /**
     * Shows the viewer; the context must be a FragmentActivity (anything else throws
     * IllegalArgumentException). The fragment is added under the tag "ImageViewerDialogFragment".
     */
    public ImageViewerDialogFragment show() {
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ImageViewerBuilder needs a FragmentActivity, got " + context);
        }
        Components.INSTANCE.apply(imageLoader, dataProvider, transformer, initIndex, overlayCustomizer, viewerCallback);
        ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), ImageViewerDialogFragment.TAG);
        return fragment;
    }
}
