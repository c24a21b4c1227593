/*
 * Implements BaseImageLoader on top of its own Picasso instance, delivering each URL's bitmap or
 * failure to a LoaderListener. loadImage wraps the listener in a Target, keeps it in
 * pendingTargets and starts the request; the Target removes itself from the set when either result
 * arrives.
 */
package com.luojilab.bschool.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.luojilab.share.core.BaseImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class PicassoImageLoader extends BaseImageLoader {

    private Picasso picasso;
    /**
     * Picasso keeps only a weak reference to a Target, so this set holds each one strongly until
     * its callback runs; otherwise it could be collected before the image arrives.
     */
    private final Set<Target> pendingTargets = new HashSet<>();

    public PicassoImageLoader(Context context) {
        // Built from the application context so the loader does not keep an Activity alive.
        picasso = new Picasso.Builder(context.getApplicationContext()).build();
    }

    @Override
    public void loadImage(String imgUrl, LoaderListener listener) {
        Target requestTarget = createTarget(imgUrl, listener);
        pendingTargets.add(requestTarget);
        picasso.load(imgUrl).into(requestTarget);
    }

    private Target createTarget(final String imgUrl, final LoaderListener listener) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                if (listener != null) {
                    listener.loadSuccess(imgUrl, bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                if (listener != null) {
                    listener.loadFail(imgUrl);
                }
            }

            // Placeholders are ignored; only the final result reaches the listener.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }
}
