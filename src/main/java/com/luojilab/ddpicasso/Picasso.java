package com.luojilab.ddpicasso;

import android.content.Context;
import android.net.Uri;

/**
 * The app's Picasso API (the older with() form) over the real Picasso (com.squareup.picasso):
 * with() wraps the app's shared Picasso ({@code com.squareup.picasso.Picasso.get()}) and each
 * call is handed on to it.
 */
public class Picasso {
    private final com.squareup.picasso.Picasso picasso;

    private Picasso(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    public static Picasso with(Context context) {
        return new Picasso(com.squareup.picasso.Picasso.get());
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(picasso.load(uri));
    }

    /** Where a picture came from. */
    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }
}
