/*
 * Supplies the viewer's pages from a fixed list: the constructor copies the ImageInfo items into
 * its own photos list, which loadInitial returns as is.
 */
package com.luojilab.matisse.preview;

import com.luojilab.matisse.ImageInfo;
import com.luojilab.watcher.core.DataProvider;
import com.luojilab.watcher.core.Photo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PreviewDataProvider implements DataProvider {
    public ArrayList<Photo> photos;

    public PreviewDataProvider(List<ImageInfo> images) {
        photos = new ArrayList<>();
        photos.clear();
        photos.addAll(images);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Photo> loadInitial() {
        return photos;
    }

    /**
     * Neither paging method calls its callback or changes photos.
     */
    @Override
    public void loadAfter(long position, Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public void loadBefore(long position, Function1<? super List<? extends Photo>, Unit> callback) {

    }
}
