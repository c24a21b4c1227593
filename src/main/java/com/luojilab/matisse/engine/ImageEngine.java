package com.luojilab.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Image loading used by the picker and its previews: thumbnails in the grid, full images (local
 * or network) in the preview pages.
 */
public interface ImageEngine {

    /** Loads a square thumbnail of {@code resize} pixels for a static image. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a thumbnail for a gif. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, View imageView, Uri uri);

    /** Loads a local image into a preview view, showing {@code progressBar} while it loads. */
    void loadImage(Context context, int resizeX, int resizeY, View imageView, ProgressBar progressBar, Uri uri);

    /** Loads a network image into a preview view, showing {@code progressBar} while it loads. */
    void loadNetImage(Context context, int resizeX, int resizeY, View imageView, ProgressBar progressBar, String url);

    /** Loads a gif into a preview view. */
    void loadGifImage(Context context, int resizeX, int resizeY, View imageView, Uri uri);

    /** Whether this engine can play animated gifs. */
    boolean supportAnimatedGif();
}
