package com.luojilab.subscaleview;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * What a {@link SubsamplingScaleImageView} shows: a uri (file, content, asset), a drawable
 * resource, or a bitmap already decoded.
 */
public final class ImageSource {

    static final String FILE_SCHEME = "file:///";
    static final String ASSET_SCHEME = "file:///android_asset/";

    private final Uri uri;
    private final Bitmap bitmap;
    private final Integer resource;
    private boolean tile;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.uri = null;
        this.resource = null;
        this.tile = false;
    }

    private ImageSource(@NonNull Uri uri) {
        this.bitmap = null;
        this.uri = uri;
        this.resource = null;
        this.tile = true;
    }

    private ImageSource(int resource) {
        this.bitmap = null;
        this.uri = null;
        this.resource = resource;
        this.tile = true;
    }

    @NonNull
    public static ImageSource resource(int resId) {
        return new ImageSource(resId);
    }

    @NonNull
    public static ImageSource asset(@NonNull String assetName) {
        return uri(ASSET_SCHEME + assetName);
    }

    /** A uri string; a plain file path is taken as a file uri. */
    @NonNull
    public static ImageSource uri(@NonNull String uri) {
        if (!uri.contains("://")) {
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            uri = FILE_SCHEME + uri;
        }
        return new ImageSource(Uri.parse(uri));
    }

    @NonNull
    public static ImageSource uri(@NonNull Uri uri) {
        return new ImageSource(uri);
    }

    @NonNull
    public static ImageSource bitmap(@NonNull Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    @NonNull
    public ImageSource tiling(boolean tile) {
        this.tile = tile;
        return this;
    }

    public ImageSource tilingEnabled() {
        return tiling(true);
    }

    public ImageSource tilingDisabled() {
        return tiling(false);
    }

    Uri getUri() {
        return uri;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Integer getResource() {
        return resource;
    }

    boolean getTile() {
        return tile;
    }

    /** The file behind a file uri, or null. */
    File getFile() {
        if (uri != null && "file".equals(uri.getScheme()) && !uri.toString().startsWith(ASSET_SCHEME)) {
            return new File(uri.getPath());
        }
        return null;
    }
}
