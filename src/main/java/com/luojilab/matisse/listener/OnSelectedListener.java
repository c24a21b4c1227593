package com.luojilab.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Told of the current selection (uris and file paths) each time it changes in the picker.
 */
public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
