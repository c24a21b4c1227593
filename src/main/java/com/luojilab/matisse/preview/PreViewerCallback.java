package com.luojilab.matisse.preview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.luojilab.matisse.DownLoadMessenger;
import com.luojilab.matisse.GlideApp;
import com.luojilab.matisse.ImageInfo;
import com.luojilab.watcher.ImageViewerDialogFragment;
import com.luojilab.watcher.core.ViewerCallback;

/**
 * Drives the preview overlay (PreviewController.previewOverlayCustomizer) for the shown viewer:
 * the indicator follows the page; save and share hand the page's picture to the controller's
 * listeners (EventTask); the "view original" bar is shown for pictures sent as originals that are
 * not downloaded yet, a tap on it downloads the original (startOriginLoading) with its percent,
 * and its close button stops that download or hides the bar. As the DownLoadMessenger of the
 * loads it hears their progress, end and clearing.
 */
public class PreViewerCallback implements ViewerCallback, DownLoadMessenger {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageViewerDialogFragment viewer;
    private CharSequence originText;

    @Override
    public void onInit(ImageViewerDialogFragment viewer) {
        this.viewer = viewer;
        final PreviewOverlayCustomizer overlay = overlay();
        if (overlay == null) {
            return;
        }
        originText = overlay.mDownLoadContent.getText();
        overlay.mSave.setOnClickListener(v -> startEvent(v, EventTask.EVENT_SAVE));
        overlay.mShare.setOnClickListener(v -> startEvent(v, EventTask.EVENT_SHARE));
        overlay.mDisplayOrigin.setOnClickListener(v -> startOriginLoading());
        overlay.mClose.setOnClickListener(v -> {
            ImageInfo info = current();
            if (info != null && info.originDownLoading) {
                stopOriginLoading(info);
            } else {
                overlay.mDisplayOrigin.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPageSelected(int position, @Nullable RecyclerView.ViewHolder viewHolder) {
        PreviewOverlayCustomizer overlay = overlay();
        if (overlay == null) {
            return;
        }
        overlay.mIndicator.setCurrentIndex(position);
        showOriginBar(current());
    }

    /** Downloads the current page's original, showing its percent in the bar. */
    public void startOriginLoading() {
        ImageInfo info = current();
        PreviewOverlayCustomizer overlay = overlay();
        if (info == null || overlay == null || info.originDownLoading || viewer == null) {
            return;
        }
        info.originDownLoading = true;
        overlay.mDownLoadContent.setText("0%");
        viewer.reload(viewer.getCurrentIndex());
    }

    private void stopOriginLoading(ImageInfo info) {
        PreviewGlideLoader loader = PreviewController.getPreviewController().previewGlideLoader;
        SimpleTarget target = loader == null ? null : loader.targetMap.get(info);
        if (target != null && viewer != null && viewer.getContext() != null) {
            // Clearing calls onClear through the loader's target.
            GlideApp.with(viewer.getContext()).clear(target);
        } else {
            onClear(info);
        }
    }

    @Override
    public void onDownProgressChange(final int progress, final long photoId) {
        // Progress comes from the network thread.
        main.post(() -> {
            ImageInfo info = current();
            PreviewOverlayCustomizer overlay = overlay();
            if (info != null && overlay != null && info.id == photoId && info.originDownLoading) {
                overlay.mDownLoadContent.setText(Math.max(0, Math.min(100, progress)) + "%");
            }
        });
    }

    @Override
    public void onDownloadFinish(ImageInfo imageInfo) {
        imageInfo.originDownLoading = false;
        imageInfo.hasCache = true;
        if (imageInfo == current()) {
            showOriginBar(imageInfo);
        }
    }

    @Override
    public void onClear(ImageInfo imageInfo) {
        imageInfo.originDownLoading = false;
        if (imageInfo == current()) {
            showOriginBar(imageInfo);
        }
    }

    private void showOriginBar(@Nullable ImageInfo info) {
        PreviewOverlayCustomizer overlay = overlay();
        if (overlay == null) {
            return;
        }
        boolean show = info != null && (info.originDownLoading || (info.is_origin_image && !info.hasCache));
        overlay.mDisplayOrigin.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && !info.originDownLoading && originText != null) {
            overlay.mDownLoadContent.setText(originText);
        }
    }

    private void startEvent(View v, int event) {
        ImageInfo info = current();
        if (info != null) {
            new Thread(new EventTask(info, v, event)).start();
        }
    }

    @Nullable
    private ImageInfo current() {
        PreviewController controller = PreviewController.getPreviewController();
        if (viewer == null || controller.previewDataProvider == null) {
            return null;
        }
        int index = viewer.getCurrentIndex();
        if (index < 0 || index >= controller.previewDataProvider.photos.size()) {
            return null;
        }
        return (ImageInfo) controller.previewDataProvider.photos.get(index);
    }

    @Nullable
    private static PreviewOverlayCustomizer overlay() {
        return PreviewController.getPreviewController().previewOverlayCustomizer;
    }
}
