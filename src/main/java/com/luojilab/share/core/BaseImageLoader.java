/*
 * Abstract image loader that a host registers in ShareConfig; loadImage reports each URL's outcome
 * through LoaderListener's success or fail callback.
 */
package com.luojilab.share.core;

import android.graphics.Bitmap;

public abstract class BaseImageLoader {
    public interface LoaderListener{
        void loadSuccess(String uri, Bitmap bitmap);
        void loadFail(String uri);
    }
    public abstract void loadImage(String url,LoaderListener imageLoaderListener);

}
