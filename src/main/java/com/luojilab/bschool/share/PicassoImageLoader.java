package com.luojilab.bschool.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.luojilab.ddpicasso.Picasso;
import com.luojilab.ddpicasso.Target;
import com.luojilab.share.core.BaseImageLoader;

public class PicassoImageLoader extends BaseImageLoader {

    private Picasso picasso;
    private LoaderListener listener;
    private String url;

    public PicassoImageLoader(Context context) {
        picasso = com.luojilab.ddpicasso.Picasso.with(context);
    }

    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, com.luojilab.ddpicasso.Picasso.LoadedFrom from) {
            if (listener != null) {
                listener.loadSuccess(url, bitmap);
            }
            listener = null;
            url = null;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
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
