package com.luojilab.matisse.internal.entity;

/**
 * Where a photo taken from the picker is stored: in public or app-private storage, under the
 * FileProvider {@code authority}, in the folder {@code directory}.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
