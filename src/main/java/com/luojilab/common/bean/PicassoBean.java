/*
 * Describes one image load for the Picasso library: the source (a URL string, a Uri or a drawable
 * resource), an error drawable, and sizing, night-mode, blur and placement options. Callers get
 * instances through the static create overloads. Each overload picks a constructor that fills only
 * its own parameters, so every other field keeps its Java default until assigned. The chained
 * setters then attach a location, a load callback target or a default color and return the same
 * instance. All fields are public, so the loading code reads them directly.
 */
package com.luojilab.common.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;

import com.luojilab.ddpicasso.Picasso;

/**
 * 图片加载实体，用于和Picasso集成进行图片加载
 */
public class PicassoBean{
    /**
     * Final, so fixed at construction; the Uri-only and resource constructors set it to an empty
     * string rather than null.
     */
    public final String mImageUrl;
    public Uri mImageUri;
    public final int mErrorImageRes;
    /**
     * Only the resource constructor sets this, and it also uses the same id as the error image.
     */
    public int mImagRes;
    public Pair<Integer, Integer> mResize;
    public boolean mAutoResize;
    public float mResizeImageMultiple;
    public boolean isClosedNightMode;
    public int blurRadius;
    public boolean needBlur;
    public Location location;
    public boolean resizeWidthByImage;
    public int defaultHeight;//需要调整的高度

    public PicassoBeanTarget picassoBeanTarget;

    public String defaultColor;

    /**
     * Constructors assign only their own parameters; for example, this one leaves mResize null and
     * mResizeImageMultiple at 0.
     */
    private PicassoBean(String url, int errorImage, boolean autoResize) {
        this.mImageUrl = url;
        this.mErrorImageRes = errorImage;
        this.mAutoResize = autoResize;
    }

    private PicassoBean(String url, int errorImage, Pair<Integer, Integer> resize) {
        this.mImageUrl = url;
        this.mErrorImageRes = errorImage;
        this.mResize = resize;
    }

    private PicassoBean(String url, int errorImage, float resizeImageMultiple) {
        this.mImageUrl = url;
        this.mErrorImageRes = errorImage;
        this.mResizeImageMultiple = resizeImageMultiple;
    }

    private PicassoBean(String url, int errorImage, boolean autoResize, boolean isClosedNightMode) {
        this.mImageUrl = url;
        this.mErrorImageRes = errorImage;
        this.mAutoResize = autoResize;
        this.isClosedNightMode = isClosedNightMode;
    }

    /**
     * The resource id doubles as the error image, so the error drawable equals the requested one.
     */
    private PicassoBean(int imageRes, boolean autoResize, boolean isClosedNightMode) {
        this.mImageUrl = "";
        this.mImagRes = imageRes;
        this.mErrorImageRes = imageRes;
        this.mAutoResize = autoResize;
        this.isClosedNightMode = isClosedNightMode;
    }

    public PicassoBean(Uri uri, int errorImage, Pair<Integer, Integer> resize, boolean isClosedNightMode) {
        this.mImageUrl = "";
        this.mImageUri = uri;
        this.mErrorImageRes = errorImage;
        this.mResize = resize;
        this.isClosedNightMode = isClosedNightMode;
    }

    public PicassoBean(Uri imageUri, String imageUrl, int mErrorImageRes, Pair<Integer, Integer> resize, boolean isClosedNightMode) {
        this.mImageUrl = imageUrl;
        this.mImageUri = imageUri;
        this.mErrorImageRes = mErrorImageRes;
        this.mResize = resize;
        this.isClosedNightMode = isClosedNightMode;
    }

    /**
     * The shortest URL form turns auto-resize on; isClosedNightMode stays false.
     */
    public static PicassoBean create(String url, int errorImage) {
        return new PicassoBean(url, errorImage, true);
    }

    public static PicassoBean create(String url, int errorImage, boolean autoResize, boolean nightMode) {
        return new PicassoBean(url, errorImage, autoResize, nightMode);
    }

    public static PicassoBean create(String url, int errorImage, Pair<Integer, Integer> resize) {
        return new PicassoBean(url, errorImage, resize);
    }

    public static PicassoBean create(String url, int errorImage, boolean autoResize) {
        return new PicassoBean(url, errorImage, autoResize);
    }

    public static PicassoBean create(String url, int errorImage, float resizeImageMultiple) {
        return new PicassoBean(url, errorImage, resizeImageMultiple);
    }

    /**
     * Loads a drawable resource with auto-resize on and isClosedNightMode false.
     */
    public static PicassoBean create(int imageRes) {
        return new PicassoBean(imageRes, true, false);
    }

    public static PicassoBean create(int imageRes, boolean isClosedNightMode) {
        return new PicassoBean(imageRes, true, isClosedNightMode);
    }

    public static PicassoBean create(Uri uri, int errorImage, Pair<Integer, Integer> resize, boolean isClosedNightMode) {
        return new PicassoBean(uri, errorImage, resize, isClosedNightMode);
    }

    public static PicassoBean create(Uri imageUri, String imageUrl, int mErrorImageRes, Pair<Integer, Integer> resize, boolean isClosedNightMode) {
        return new PicassoBean(imageUri, imageUrl, mErrorImageRes, resize, isClosedNightMode);
    }


    /**
     * Each setter returns this so calls can be chained after create, as in create(url,
     * res).setLocation(loc).setDefaultColor(c).
     */
    public PicassoBean setLocation(Location location) {
        this.location = location;
        return this;
    }

    public PicassoBean setPicassoBeanTarget(PicassoBeanTarget picassoBeanTarget) {
        this.picassoBeanTarget = picassoBeanTarget;
        return this;
    }

    public PicassoBean setDefaultColor(String color) {
        this.defaultColor = color;
        return this;
    }

    /**
     * The pair order is (width, height); createResize(300, 200) gives first = 300 and second =
     * 200.
     */
    public static Pair<Integer, Integer> createResize(int resizeWidth, int resizeHeight) {
        return Pair.create(resizeWidth, resizeHeight);
    }

    /**
     * This is a non-static inner class, so an instance must be created through an existing bean,
     * as bean.new Location().
     */
    public class Location {
        public int height;
        public int width;
        public int rotation;
        public int top;
        public int left;
    }

    /**
     * Callback attached through setPicassoBeanTarget; onBitmapLoaded also receives the load source
     * and a URL string.
     */
    public interface PicassoBeanTarget {
        void onPrepareLoad(Drawable placeHolderDrawable);
        void onBitmapFailed(Drawable errorDrawable);
        void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from,String url);
    }
}
