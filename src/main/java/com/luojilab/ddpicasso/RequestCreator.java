package com.luojilab.ddpicasso;

import android.graphics.Bitmap;

import java.io.IOException;

/** A picture request of {@link Picasso}: hands each call on to the real Picasso's request. */
public class RequestCreator {
    private final com.squareup.picasso.RequestCreator creator;

    RequestCreator(com.squareup.picasso.RequestCreator creator) {
        this.creator = creator;
    }

    /** Loads the picture on the calling thread (not the main one). */
    public Bitmap get() throws IOException {
        return creator.get();
    }
}
