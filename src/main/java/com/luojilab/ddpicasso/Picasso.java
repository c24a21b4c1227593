package com.luojilab.ddpicasso;

import android.content.Context;
import android.net.Uri;

/**
 * The app's Picasso API (the older with() form) over the real Picasso (com.squareup.picasso):
 * with() wraps the app's shared Picasso ({@code com.squareup.picasso.Picasso.get()}) and each
 * call is handed on to it.
 */
public class Picasso {
    private static volatile Picasso singleton;

    private final com.squareup.picasso.Picasso picasso;

    private Picasso(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(com.squareup.picasso.Picasso.get());
                }
            }
        }
        return singleton;
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(picasso.load(uri));
    }

    /** Where a picture came from. */
    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }
}
