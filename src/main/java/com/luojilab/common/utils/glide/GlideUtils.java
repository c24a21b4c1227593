/*
 * Wraps Glide image loading for ImageViews behind one shared instance. Most loaders first pass
 * their Context through assertContext, then build a request with the chosen transform, placeholder
 * and error drawable, and hand it to the view or to a caller's target. The guarded loaders catch
 * any exception and print its stack trace, so a failed request leaves the view unchanged instead
 * of crashing. isGif decides whether loadNormal loads an animated drawable or a rounded bitmap.
 */
package com.luojilab.common.utils.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.luojilab.ddlibrary.utils.DeviceUtils;

public class GlideUtils {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object, as double-checked locking requires.
     */
    private volatile static GlideUtils instance;

    private GlideUtils() {

    }

    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    public void loadRes(Context mContext, final ImageView mImageView, int resId) {
        try {
            if (assertContext(mContext)) {
                Glide.with(mContext).load(resId).into(mImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ph is used as both placeholder and error drawable, so the same image shows while loading and
     * after a failure.
     */
    public void loadRoundedCornerImage(Context mContext, final ImageView mImageView, String url, int ph, int round) {
        try {
            if (assertContext(mContext)) {
                RequestOptions options=new RequestOptions().transform(new GlideRoundTransform(round));
                Glide.with(mContext).asBitmap().load(url)
                        .apply(options)
                        .error(ph)
                        .placeholder(ph)
                        .into(mImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRoundedCornerImage(Context mContext, final ImageView mImageView, String url,  int round) {
        try {
            if (assertContext(mContext)) {
                RequestOptions options=new RequestOptions().transform(new GlideRoundTransform(round));
                Glide.with(mContext).asBitmap().load(url).apply(options)
                        .into(mImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an Activity that is neither finishing nor destroyed, or for an
     * Application. Null and any other Context type, such as a Service, give false, as does any
     * exception, and the caller then skips the load.
     */
    private boolean assertContext(Context mContext) {
        try {
            if (mContext != null) {
                if (mContext instanceof Activity) {
                    return !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed();
                } else if (mContext instanceof Application) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 载入部分圆角图片
     */
    public void loadPartRoundedCornerImage(Context mContext, final ImageView mImageView, String url, int ph, int round) {
        try {
            if (assertContext(mContext)) {
                // Unlike the other rounded loaders, this radius goes through DeviceUtils.dip2px
                // with the Context instead of being passed as given.
                CornerTransform transformation = new CornerTransform(mContext, DeviceUtils.dip2px(mContext, round));
                //设置那些圆角不显示
                transformation.setExceptCorner(false, true, false, true);
                // The memory cache is skipped, so each call decodes afresh. thumbnail(0.2f) first
                // shows a copy at a fifth of full size, and only an error drawable is set, with no
                // placeholder.
                Glide.with(mContext).asBitmap()
                        .skipMemoryCache(true)
                        .load(url)
                        .thumbnail(0.2f)
                        .error(ph)
                        .transform(transformation)
                        .into(mImageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入高斯模糊图片
     */
    public void loadGaussianImage(Context mContext, String url, int ph, int error, ImageView imageView) {
        // This loader has no assertContext check and no try block, so the Context must still be
        // usable when it is called.
        Glide.with(mContext).load(url).placeholder(ph)
                .error(error)
                .transform(new BlurUtil(mContext, 150.0f))
                .into(imageView);
    }

    /**
     * 加载未处理过的Bitmap
     */
    public void loadNormal(Context mContext, String url, CustomTarget<Bitmap> target) {
        // The caller's CustomTarget receives the decoded Bitmap with no transform and must display
        // it itself.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * @param mContext           context
     * @param messageContentView view
     * @param messageContent     url
     */
    public void loadNormal(Context mContext, final ImageView messageContentView, String messageContent) {
        try {
            if (!assertContext(mContext)) {
                return;
            }
            // GIF URLs load as a Drawable, sized 500 by 500 with center crop and never cached on
            // disk. Every other URL is decoded as a still bitmap with a fixed radius argument of
            // 4.
            if (isGif(messageContent)) {
                Glide.with(mContext).load(messageContent)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // A loop count of Integer.MAX_VALUE keeps the GIF repeating.
                                // Returning false from both callbacks lets Glide still put the
                                // resource or the error into the view.
                                if (resource instanceof GifDrawable) {
                                    GifDrawable drawable = (GifDrawable) resource;
                                    drawable.setLoopCount(Integer.MAX_VALUE);
                                }
                                return false;
                            }
                        })
                        .override(500, 500)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(messageContentView);
            } else {
                Glide.with(mContext).asBitmap()
                        .load(messageContent)
                        .apply(new RequestOptions().transform(new GlideRoundTransform(4)))
                        .into(messageContentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the text after the last dot with "gif", case-sensitively. "a/b.gif" gives true,
     * while "a/b.GIF" and "a/b.gif?w=1" (suffix "gif?w=1") give false. Null, or a string without a
     * dot, gives false.
     */
    public boolean isGif(String url) {
        if (url != null && url.contains(".")) {
            final String imageSecondName = url.substring(url.lastIndexOf(".") + 1);
            return "gif".equals(imageSecondName);
        } else {
            return false;
        }
    }

}
