package com.luojilab.matisse.preview;

import com.bumptech.glide.load.model.GlideUrl;
import com.luojilab.matisse.Utils;

/**
 * A previewed picture's url as Glide loads it. The url carries the photo's id tag (Utils.addUrlTag)
 * so download progress reaches the right page; the cache key drops the tag, so the picture is
 * cached under its plain url whichever page shows it.
 */
public class PhotoGlideUrl extends GlideUrl {

    public PhotoGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        return Utils.transformUrlClearTag(super.getCacheKey());
    }
}
