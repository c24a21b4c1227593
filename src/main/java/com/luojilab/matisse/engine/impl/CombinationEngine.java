/*
 * Implements the image engine by splitting work between two libraries. Picasso draws square,
 * cropped thumbnails straight into an ImageView. Universal-Image-Loader decodes full local and
 * network images and hands each bitmap to an ImageLoaderListener, which fills a
 * SubsamplingScaleImageView. The static initImageLoader configures the global loader singleton and
 * must run before loadImage or loadNetImage, because the loader will not load until it is
 * initialized. The GIF methods draw nothing and supportAnimatedGif reports false.
 */
package com.luojilab.matisse.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.luojilab.matisse.R;
import com.luojilab.matisse.engine.ImageEngine;
import com.luojilab.matisse.engine.ImageLoaderListener;
import com.luojilab.matisse.internal.utils.UriUtils;
import com.luojilab.matisse.listener.LoadListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.picasso.Picasso;

/**
 * Use Universal-image-loader and Picasso
 */
public class CombinationEngine implements ImageEngine {

    private LoadListener loadListener;

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The caller's placeholder argument is not used; every thumbnail shows the bundled white
        // placeholder until Picasso finishes.
        Drawable whitePlaceholder = context.getResources().getDrawable(R.drawable.matiss_white_placeholder);
        // Resizing to resize by resize and then center-cropping yields a square thumbnail: with
        // resize 200, a 4000x3000 photo is scaled to 267x200 and trimmed to 200x200.
        Picasso.get()
                .load(uri)
                .placeholder(whitePlaceholder)
                .resize(resize, resize)
                .transform(new ExifTransformation(context, uri))
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, View imageView, Uri uri) {

    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, View imageView, ProgressBar progressBar, Uri uri) {
        //universal-image-loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.matiss_white_placeholder)
                .showImageForEmptyUri(R.drawable.matiss_white_placeholder)
                .showImageOnFail(R.drawable.matiss_white_placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The content Uri is turned into a filesystem path with the file scheme in front, so the
        // loader reads the file directly. The options above keep bitmaps in the memory and disk
        // caches, apply EXIF orientation and decode as RGB_565 at two bytes per pixel, so a
        // 1080x1920 image takes 4,147,200 bytes instead of 8,294,400 in ARGB_8888.
        ImageLoader.getInstance().loadImage("file://" + UriUtils.getPath(context, uri),
                options, new ImageLoaderListener(imageView, progressBar));
    }

    @Override
    public void loadNetImage(Context context, int resizeX, int resizeY, View imageView, ProgressBar progressBar, String url) {
        //universal-image-loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.matiss_white_placeholder)
                .showImageForEmptyUri(R.drawable.matiss_white_placeholder)
                .showImageOnFail(R.drawable.matiss_white_placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The url goes to the loader unchanged, so its scheme decides how BaseImageDownloader
        // fetches it; the result arrives in the same kind of listener as local images.
        ImageLoader.getInstance().loadImage(url, options, new ImageLoaderListener(imageView, progressBar));
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, View imageView, Uri uri) {
    }

    @Override
    public boolean supportAnimatedGif() {
        // Matches the GIF loaders above, which draw nothing.
        return false;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }


    // Configures and initializes the global Universal-Image-Loader instance
    public static void initImageLoader(Context context) {
        // Call this once, before any load; the ImageLoader singleton keeps its first
        // configuration, and a later init is ignored with a warning.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(5);//执行图片加载解码任务的线程池大小
        // Thread.NORM_PRIORITY is 5, so worker threads run at priority 3, below the default.
        config.threadPriority(Thread.NORM_PRIORITY - 2);//设置工作线程的优先级
        config.denyCacheImageMultipleSizesInMemory();//当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        config.tasksProcessingOrder(QueueProcessingType.LIFO);//设置图片下载和显示的工作队列排序
        // 100 * 1024 * 1024 is 104,857,600 bytes of LRU memory cache.
        config.memoryCache(new LruMemoryCache(100 * 1024 * 1024));//你可以通过自己的内存缓存实现
        config.memoryCacheSize(50 * 1024 * 1024);//缓存到内存的最大数据
        config.memoryCacheExtraOptions(480, 800); //即保存的每个缓存文件的最大长宽
        config.memoryCacheSizePercentage(50);// 以堆内存的百分比设置内存缓存大小 0 - 100
        config.diskCache(new UnlimitedDiskCache(context.getCacheDir()));//你可以自己定制缓存目录
        // 500 * 1024 * 1024 is 524,288,000 bytes.
        config.diskCacheSize(500 * 1024 * 1024);//磁盘缓存的最大数据
        config.diskCacheFileCount(20);//磁盘缓存的最大文件数目
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());//你可以设置自己的命名规则
        config.imageDownloader(new BaseImageDownloader(context));//自己定制图片下载的实现
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());//使用DisplayImageOptions.createSimple()默认的设置
        config.writeDebugLogs(); // Remove for release app
        ImageLoader.getInstance().init(config.build());// Initialize ImageLoader with configuration.
    }
}
