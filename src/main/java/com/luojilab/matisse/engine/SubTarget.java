/*
 * Picasso target that mirrors the Universal-Image-Loader listener. Picasso calls onPrepareLoad
 * first and then either onBitmapLoaded or onBitmapFailed. Each step toggles the progress bar and
 * fills the SubsamplingScaleImageView, and the bitmap's aspect ratio chooses the view's minimum
 * scale type.
 */
package com.luojilab.matisse.engine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.luojilab.matisse.R;
import com.luojilab.matisse.Utils;
import com.luojilab.subscaleview.ImageSource;
import com.luojilab.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso Target that shows the loaded image in a SubsamplingScaleImageView
 */
public class SubTarget implements Target {
    private static final String TAG = "SubTarget";
    private View imageView;
    private ProgressBar bar;

    /**
     * bar must be non-null because every callback calls setVisibility on it, and imageView must be
     * a SubsamplingScaleImageView for the casts below.
     */
    public SubTarget(View imageView, ProgressBar bar) {
        this.imageView = imageView;
        this.bar = bar;
    }

    /**
     * @see com.squareup.picasso.Target#onBitmapLoaded(Bitmap, Picasso.LoadedFrom)
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) this.imageView;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Float division keeps the fraction: a 600x800 bitmap gives 0.75, so any screen value of
        // 0.75 or more selects CENTER_CROP.
        if (Utils.getScreenDimension(this.imageView.getContext()) < (w / h))
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        else
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setImage(ImageSource.bitmap(bitmap));
        bar.setVisibility(View.GONE);
    }

    /**
     * @see com.squareup.picasso.Target#onBitmapFailed(Exception, Drawable)
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        bar.setVisibility(View.GONE);
        ((SubsamplingScaleImageView) imageView).setImage(ImageSource.resource(R.drawable.error_picture));
    }

    /**
     * @see com.squareup.picasso.Target#onPrepareLoad(Drawable)
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        bar.setVisibility(View.VISIBLE);
    }
}
