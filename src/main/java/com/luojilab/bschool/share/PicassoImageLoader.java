package com.luojilab.bschool.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.luojilab.share.core.BaseImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageLoader extends BaseImageLoader {

    private Picasso picasso;
    private LoaderListener listener;
    private String url;

    public PicassoImageLoader(Context context) {
        picasso = new Picasso.Builder(context.getApplicationContext()).build();
    }

    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (listener != null) {
                listener.loadSuccess(url, bitmap);
            }
            listener = null;
            url = null;
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (listener != null) {
                listener.loadFail(url);
            }
            listener = null;
            url = null;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void loadImage(String imgUrl, LoaderListener listener) {
        this.listener = listener;
        url = imgUrl;
        picasso.load(imgUrl).into(target);
    }
}
