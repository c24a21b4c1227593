package com.luojilab.matisse.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.luojilab.matisse.GlideApp;
import com.luojilab.matisse.ImageInfo;

import java.io.File;

/**
 * Handles a viewer event for one picture on a worker thread (run it on one): it finds the
 * picture's local file (its cached file, the path itself for a local picture, else Glide's copy,
 * downloaded if need be), reads a QR code for a long press when PreviewController has a
 * QRStrategy, then calls the PreviewController listener for the event on the main thread.
 */
public class EventTask implements Runnable {
    private static final String TAG = "EventTask";
    public static final int EVENT_SAVE = 35;
    public static final int EVENT_SHARE = 36;
    public static final int EVENT_LONG_CLICK = 37;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ImageInfo imageInfo;
    private final View view;
    private final int event;

    public EventTask(ImageInfo imageInfo, View view, int event) {
        this.imageInfo = imageInfo;
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        final PreviewController controller = PreviewController.getPreviewController();
        switch (event) {
            case EVENT_SAVE: {
                final OnClickSaveListener listener = controller.getOnClickSaveListener();
                if (listener == null) {
                    return;
                }
                final String path = pathOf(findFile());
                MAIN.post(() -> listener.onClickSave(view, imageInfo, path));
                break;
            }
            case EVENT_SHARE: {
                final OnClickShareListener listener = controller.getOnClickShareListener();
                if (listener == null) {
                    return;
                }
                final String path = pathOf(findFile());
                MAIN.post(() -> listener.onClickShare(view, imageInfo, path));
                break;
            }
            case EVENT_LONG_CLICK: {
                final OnImageLongClickListener listener = controller.getLongClickListener();
                if (listener == null) {
                    return;
                }
                boolean fresh = false;
                QRStrategy qrStrategy = controller.qrStrategy;
                if (imageInfo.QRInfo == null && qrStrategy != null) {
                    File file = findFile();
                    String text = file == null ? null : qrStrategy.decode(file);
                    imageInfo.QRInfo = text == null ? "" : text;
                    fresh = true;
                }
                final String allUrls = imageInfo.QRInfo == null ? "" : imageInfo.QRInfo;
                final boolean isNew = fresh;
                MAIN.post(() -> listener.onLongClick(imageInfo, view, allUrls, isNew));
                break;
            }
            default:
                Log.w(TAG, "unknown event " + event);
        }
    }

    private File findFile() {
        if (imageInfo.cacheFile != null && imageInfo.cacheFile.exists()) {
            return imageInfo.cacheFile;
        }
        String url = imageInfo.url;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File local = new File(url);
        if (local.isFile()) {
            return local;
        }
        Context context = view.getContext().getApplicationContext();
        try {
            return GlideApp.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            Log.e(TAG, "no file for " + url, e);
            return null;
        }
    }

    private static String pathOf(File file) {
        return file == null ? null : file.getAbsolutePath();
    }
}
