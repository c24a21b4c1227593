/*
 * Receives Universal-Image-Loader callbacks for one load and drives a progress bar and a
 * SubsamplingScaleImageView from them. The bar is shown when loading starts and hidden on failure
 * or completion. On failure the view gets the bundled error picture; on completion the bitmap's
 * aspect ratio picks the view's minimum scale type before the bitmap is set.
 */
package com.luojilab.matisse.engine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.luojilab.matisse.R;
import com.luojilab.matisse.Utils;
import com.luojilab.subscaleview.ImageSource;
import com.luojilab.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal-Image-Loader listener that shows the loaded image in a SubsamplingScaleImageView
 */
public class ImageLoaderListener implements ImageLoadingListener {

    private static final String TAG = "SubTarget";
    private View imageView;
    private ProgressBar bar;


    /**
     * imageView must be a SubsamplingScaleImageView because the failure and completion callbacks
     * cast it; progressBar may be null, since each use of it is guarded.
     */
    public ImageLoaderListener(View imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.bar = progressBar;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        ((SubsamplingScaleImageView) imageView).setImage(ImageSource.resource(R.drawable.error_picture));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) this.imageView;
        float w = loadedImage.getWidth();
        float h = loadedImage.getHeight();
        // Width and height are floats so the ratio keeps its fraction: a 1000x400 bitmap gives
        // 2.5, and if the screen value is below 2.5 the image is fitted inside, otherwise it is
        // cropped to fill.
        if (Utils.getScreenDimension(this.imageView.getContext()) < (w / h))
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        else
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setImage(ImageSource.bitmap(loadedImage));
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
