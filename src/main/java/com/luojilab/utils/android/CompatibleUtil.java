package com.luojilab.utils.android;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Calls that differ between Android versions.
 */
public class CompatibleUtil {

    /** Authority of the app's FileProvider: the package name plus ".fileProvider". */
    public static final String FILE_PROVIDER_SUFFIX = ".fileProvider";

    /**
     * A uri other apps may open: from API 24 a content uri of the app's FileProvider, before that
     * a file uri.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer,
                                                  ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }
}
