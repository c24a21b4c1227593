/*
 * Loads preview images for the watcher viewer through Glide. It casts each Photo to ImageInfo and
 * picks a URL: the original, or a screen-scaled transform, when the original is cached or
 * downloading, and otherwise the large size or a screen-width transform. It then tags the URL and
 * starts a request. While a load is in flight, its target sits in targetMap under the photo, and
 * the shared preViewerCallback sits in ProgressResponseBody.listeners under the tagged URL. Every
 * target callback hides the overlay's loading view and removes both entries. Click dismisses the
 * viewer dialog, and long click hands the current photo to an EventTask on a new thread.
 */
package com.luojilab.matisse.preview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luojilab.matisse.GlideApp;
import com.luojilab.matisse.GlideRequest;
import com.luojilab.matisse.GlideRequests;
import com.luojilab.matisse.ImageInfo;
import com.luojilab.matisse.ProgressResponseBody;
import com.luojilab.matisse.UrlTransformUtils;
import com.luojilab.matisse.Utils;
import com.luojilab.subscaleview.ImageSource;
import com.luojilab.subscaleview.SubsamplingScaleImageView;
import com.luojilab.watcher.ImageViewerDialogFragment;
import com.luojilab.watcher.core.Components;
import com.luojilab.watcher.core.ImageLoader;
import com.luojilab.watcher.core.Photo;
import com.luojilab.watcher.widgets.PhotoView2;

import java.io.File;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class PreviewGlideLoader implements ImageLoader, View.OnLongClickListener, View.OnClickListener {

    private static final String TAG = "PreviewGlideLoader";
    /**
     * Targets of loads still in flight, keyed by photo; each success, failure or clear callback
     * removes its own entry.
     */
    public HashMap<Photo, SimpleTarget> targetMap = new HashMap<>();
    private boolean isNight;

    @Override
    public void load(final ImageView imageView, final Photo photo, RecyclerView.ViewHolder vh) {
        String url ;
        // Assumes every Photo handed to this loader is an ImageInfo; any other type throws
        // ClassCastException here.
        final ImageInfo imageInfo = (ImageInfo) photo;
        if (imageInfo.hasCache || imageInfo.originDownLoading){
            if (!TextUtils.isEmpty(imageInfo.original_size)){
                url = imageInfo.original_size;
            }else {
                // The requested width is the screen width in dp times five, so a 1080 px screen at
                // density 3 asks for 360 * 5 = 1800.
                url = UrlTransformUtils.tansformUrl(imageInfo.url, Utils.getScreenWidthPx(imageView.getContext())/Utils.getScreenDensity(imageView.getContext()) * 5);
            }
            // Also fetches the untransformed imageInfo.url into Glide's cache, separately from the
            // display request below.
            loadOriginal(imageView, imageInfo);
        }else {
            if (!TextUtils.isEmpty(imageInfo.large_size)){
                url = imageInfo.large_size;
            }else {
                url = UrlTransformUtils.tansformUrl(imageInfo.url, Utils.getScreenWidthPx(imageView.getContext()));
            }
        }
        url = Utils.addUrlTag(url, photo);
        // The empty check comes after tagging, and it returns before the loading view is shown or
        // a listener is registered, so nothing has to be undone.
        if (TextUtils.isEmpty(url)){
            return;
        }
        PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.VISIBLE);
        // The key must be the exact tagged URL the request uses, because the callbacks look the
        // listener up and remove it by url2.
        ProgressResponseBody.listeners.put(url, PreviewController.getPreviewController().preViewerCallback);
        final String url2 = url;
        final GlideRequests glideRequests = GlideApp.with(imageView.getContext());
        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable bitmap, Transition<? super Drawable> transition) {
                ((PhotoView2) imageView).setScaleLevels(1.0f, 2.0f, 20.0f);
                imageView.setImageDrawable(bitmap);
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                // onDownloadFinish fires only for loads of the original (originDownLoading), and
                // the lookup has to happen before the removal at the end of this method.
                if (ProgressResponseBody.listeners.get(url2)!=null && imageInfo.originDownLoading){
                    ProgressResponseBody.listeners.get(url2).onDownloadFinish(imageInfo);
                }
                targetMap.remove(imageInfo);
                ProgressResponseBody.listeners.remove(url2);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                targetMap.remove(imageInfo);
                ProgressResponseBody.listeners.remove(url2);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                if (ProgressResponseBody.listeners.get(url2)!=null && imageInfo.originDownLoading){
                    ProgressResponseBody.listeners.get(url2).onClear(imageInfo);
                }
                ProgressResponseBody.listeners.remove(url2);
                targetMap.remove(imageInfo);
            }
        };
        // When the viewer reports it is not working, this undoes the loading view and listener set
        // just above and skips the request; the target is never stored.
        if (!Components.INSTANCE.getWorking()) {
            PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
            ProgressResponseBody.listeners.remove(url2);
            return;
        }
        // Stored before into(), so that a result Glide delivers at once from its memory cache
        // removes the entry rather than leaving it behind.
        targetMap.put(photo, simpleTarget);
        if (isNight){
            // dim the image in night mode
            glideRequests.load(new PhotoGlideUrl(url))
                    .transform(new ColorFilterTransformation(0x66000000))
                    .into(simpleTarget);
        }else {
            glideRequests
                    .load(new PhotoGlideUrl(url))
                    .into(simpleTarget);
        }
        // This loader handles clicks itself: a tap closes the viewer and a long press goes to the
        // registered long-click listener.
        imageView.setOnLongClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * Posts to the view's message queue a download-only request for imageInfo.url and waits on
     * get() for the file to reach Glide's disk cache; any exception is printed and swallowed.
     */
    private void loadOriginal(final View imageView, final ImageInfo imageInfo) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GlideApp.with(imageView.getContext()).downloadOnly().load(imageInfo.url).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Chooses the URL the same way as the ImageView variant. It downloads the image as a File,
     * because SubsamplingScaleImageView reads it from a path and decodes it in tiles.
     */
    @Override
    public void load(final SubsamplingScaleImageView subsamplingScaleImageView, final Photo photo, RecyclerView.ViewHolder vh) {
        final ImageInfo imageInfo = (ImageInfo) photo;
        String url;
        if (imageInfo.hasCache || imageInfo.originDownLoading){
            if (!TextUtils.isEmpty(imageInfo.original_size)){
                url = imageInfo.original_size;
            }else {
                url = UrlTransformUtils.tansformUrl(imageInfo.url, Utils.getScreenWidthPx(subsamplingScaleImageView.getContext())/Utils.getScreenDensity(subsamplingScaleImageView.getContext()) * 5);
            }
            loadOriginal(subsamplingScaleImageView, imageInfo);

        }else {
            if (!TextUtils.isEmpty(imageInfo.large_size)){
                url = imageInfo.large_size;
            }else {
                url = UrlTransformUtils.tansformUrl(imageInfo.url, Utils.getScreenWidthPx(subsamplingScaleImageView.getContext()));
            }
        }
        url = Utils.addUrlTag(url, photo);
        if (TextUtils.isEmpty(url)){
            return;
        }
        ProgressResponseBody.listeners.put(url, PreviewController.getPreviewController().preViewerCallback);
        final String url3 = url;

        PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.VISIBLE);
        SimpleTarget<File> simpleTarget = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                subsamplingScaleImageView.setMaxScale(20.f);
                boolean isCached = false;
                // If the size can't be read, the scale type and cache checks are skipped and the
                // image is still set below.
                final RectF imageSize = Utils.getImageSize(subsamplingScaleImageView.getContext(), resource);
                if (imageSize != null) {
                    float width = imageSize.width();
                    float height = imageSize.height();
                    float v = Utils.getScreenDimension(subsamplingScaleImageView.getContext());
                    // The screen value is compared with the image aspect ratio; a 3000 x 1000
                    // image gives 3.0, so any v below 3.0 selects minimum scale type 1.
                    if ((v < width/height)) {
                        subsamplingScaleImageView.setMinimumScaleType(1);
                    } else {
                        subsamplingScaleImageView.setMinimumScaleType(2);
                    }
                    // skip setting the image when the view already shows a larger drawing cache
                    if (subsamplingScaleImageView.getDrawingCache() != null) {
                        int imageHeight = subsamplingScaleImageView.getHeight();
                        int imageWidth = subsamplingScaleImageView.getWidth();
                        // isCached becomes true only when a drawing cache exists and the view is
                        // larger than the image in both width and height; in that case setImage is
                        // skipped.
                        if (imageWidth > width && imageHeight > height) {
                            isCached = true;
                        }
                    }
                }

                // The download-finish event is sent before the listener entry is removed at the
                // end of this callback.
                if (ProgressResponseBody.listeners.get(url3)!=null && imageInfo.originDownLoading){
                    ProgressResponseBody.listeners.get(url3).onDownloadFinish(imageInfo);
                }
                targetMap.remove(photo);
                if (!isCached) {
                    subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                }
                ProgressResponseBody.listeners.remove(url3);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                super.onLoadFailed(errorDrawable);
                targetMap.remove(photo);
                ProgressResponseBody.listeners.remove(url3);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
                if (ProgressResponseBody.listeners.get(url3)!=null && imageInfo.originDownLoading){
                    ProgressResponseBody.listeners.get(url3).onClear(imageInfo);
                }
                ProgressResponseBody.listeners.remove(url3);
                targetMap.remove(photo);
            }
        };
        // Building the request does not start it; nothing loads until into() below, after the
        // working check.
        GlideRequest<File> fileGlideRequest = GlideApp.with(subsamplingScaleImageView.getContext())
                .download(new PhotoGlideUrl(url))
                .load(new PhotoGlideUrl(url));
        if (!Components.INSTANCE.getWorking()) {
            PreviewController.getPreviewController().previewOverlayCustomizer.mLoading.setVisibility(View.GONE);
            ProgressResponseBody.listeners.remove(url3);
            return;
        }
        if (isNight){
            fileGlideRequest.transform(new ColorFilterTransformation(0x66000000))
                    .into(simpleTarget);
        }else {
            fileGlideRequest.into(simpleTarget);
        }
        subsamplingScaleImageView.setOnLongClickListener(this);
        subsamplingScaleImageView.setOnClickListener(this);
        targetMap.put(photo, simpleTarget);
    }

    /**
     * Acts only when both a long-click listener and the viewer dialog exist, and ignores an index
     * past the end of the photo list. It always returns true, which consumes the press so onClick
     * does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        ImageViewerDialogFragment imageDialog = PreviewController.getPreviewController().getImageDialog();

        if (PreviewController.getPreviewController().getLongClickListener() != null && imageDialog != null) {
            int currentIndex = imageDialog.getCurrentIndex();
            if (currentIndex >= PreviewController.getPreviewController().previewDataProvider.photos.size()){
                return true;
            }
            ImageInfo imageInfo = (ImageInfo) PreviewController.getPreviewController().previewDataProvider.photos.get(currentIndex);
            EventTask eventTask = new EventTask(imageInfo, v, EventTask.EVENT_LONG_CLICK);
            // EventTask runs on its own new thread rather than on the UI thread.
            new Thread(eventTask).start();
        }
        return true;
    }

    /**
     * Only loads started after this call pick up the new setting; images already shown keep their
     * filter state.
     */
    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    @Override
    public void onClick(View v) {
        ImageViewerDialogFragment imageDialog = PreviewController.getPreviewController().getImageDialog();
        // isStateSaved guards against dismissing after the fragment's state has been saved, which
        // would throw IllegalStateException.
        if (imageDialog != null && !imageDialog.isStateSaved()) {
            imageDialog.dismiss();
        }
    }
}
