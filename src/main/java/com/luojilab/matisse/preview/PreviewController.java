/*
 * Singleton that opens the full-screen image viewer dialog and relays its shown and dismissed
 * events to registered listeners. Each previewImages overload records the activity's
 * FragmentManager, the status-bar transition offset and a cached screen ratio, then starts a
 * CacheTask thread; the previewImage overloads wrap one image into one-element lists and delegate.
 * CacheTask numbers every ImageInfo, decides whether it needs subsampling and probes Glide's
 * cache, then posts back through the shared Handler to build the data provider, transformer,
 * overlay, loader and callback and show the dialog. The shown fragment stays in show until its
 * dismiss listener releases the loader's Glide targets and clears show and the FragmentManager.
 */
package com.luojilab.matisse.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.luojilab.matisse.GlideApp;
import com.luojilab.matisse.ImageInfo;
import com.luojilab.matisse.Utils;
import com.luojilab.watcher.ImageViewerBuilder;
import com.luojilab.watcher.ImageViewerDialogFragment;
import com.luojilab.watcher.PreviewCallback;
import com.luojilab.watcher.core.Photo;
import com.luojilab.watcher.utils.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

/**
 * 单例 负责管理预览操作
 * 实现了{@link PreviewCallback}处理对话框弹出与关闭后的数据
 */
@SuppressWarnings("rawtypes, unused")
public class PreviewController extends PreviewCallback {
    private static final String TAG = "PreviewController";

    /**
     * Volatile so the double-checked locking in getPreviewController publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PreviewController previewController;

    public QRStrategy qrStrategy = null;

    //工具栏保存事件
    private OnClickSaveListener mSaveListener;
    private OnImageLongClickListener longClickListener;

    //工具栏分享事件
    private OnClickShareListener mShareListener;

    /**
     * -1 marks "not yet computed"; the first preview call fills it with the screen ratio, and no
     * shown code recomputes it afterwards.
     */
    private float photoDimension = -1f;

    /**
     * Created together with the singleton, so it is bound to the Looper of the thread that first
     * called getPreviewController; CacheTask posts the dialog construction through it.
     */
    private Handler handler = new Handler();

    //用于管理 ImageViewerDialogFragment
    private FragmentManager supportFragmentManager;
    /**
     * The dialog last shown by CacheTask; its dismiss listener sets it back to null.
     */
    private ImageViewerDialogFragment show;

    /**
     * Replaced with new instances each time CacheTask builds a viewer; the dismiss listener reads
     * previewGlideLoader's targetMap.
     */
    PreviewDataProvider previewDataProvider;
    public PreviewGlideLoader previewGlideLoader;
    PreviewOverlayCustomizer previewOverlayCustomizer;
    public PreViewerCallback preViewerCallback;
    private boolean isNight;

    /**
     * Ordered and synchronized for add, remove and get; add does not check contains, so the same
     * callback can be registered twice.
     */
    private Vector<PreviewCallback> previewCallbackHashMap = new Vector<PreviewCallback>();

    private PreviewController() {

    }

    //线程安全的 singleton
    public static PreviewController getPreviewController() {
        // The unsynchronized check avoids locking once the instance exists; the inner check stops
        // two threads that both saw null from creating two instances.
        if (previewController == null) {
            synchronized (PreviewController.class) {
                if (previewController == null) {
                    previewController = new PreviewController();
                }
            }
        }
        return previewController;
    }

    /**
     * Clears every Glide target in the map so their requests are released, then empties the map; a
     * null context skips the clearing but still empties the map, and any exception is only logged.
     */
    void releaseTarget(Context context, HashMap<Photo, SimpleTarget> targetMap) {
        try {
            Iterator iteratorDecodeMap = targetMap.entrySet().iterator();
            while (iteratorDecodeMap.hasNext()) {
                Map.Entry<Photo, SimpleTarget> bitmapEntry = (Map.Entry<Photo, SimpleTarget>) iteratorDecodeMap.next();
                SimpleTarget target = bitmapEntry.getValue();
                if (target != null && context != null) {
                    GlideApp.with(context).clear(target);
                }
            }
            targetMap.clear();
        } catch (Exception e) {
            Log.e("releaseTarget", e.toString());
        }
    }

    private float initScreenDimension(Context context) {
        // Screen width divided by the height left below the status bar, e.g. 1080 / (2340 - 80) ≈
        // 0.478.
        return (float) Utils.getScreenWidthPx(context) / (Utils.getScreenHeight(context) - Utils.calcStatusBarHeight(context));
    }

    /**
     * 提供给 {@link PreviewTransformer} 使用，
     * 相当于这里持有比例单独去分发给 transformer
     *
     * @return 当前屏幕比例
     */
    public float getPhotoDimension() {
        return photoDimension;
    }

    /**
     * 预览大图操作，同时存在 ImageView 过渡到单发大图
     *
     * @param images     ImageInfo 集合
     * @param imageViews ImageView 集合
     * @param index      初始页数
     */
    public void previewImages(Context context, List<ImageInfo> images, List<ImageView> imageViews, int index) {
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        //计算偏移量
        Config.INSTANCE.setTRANSITION_OFFSET_Y(Utils.calcStatusBarHeight(context));
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        // Images and views must pair one-to-one, because CacheTask gives the view list to the
        // transformer and uses its size as the page count; otherwise nothing is shown and no
        // thread starts.
        if (images != null && images.size() != 0 &&
                imageViews != null && imageViews.size() != 0 &&
                images.size() == imageViews.size()) {
            // Runs on a new thread because CacheTask blocks on Glide cache lookups.
            new Thread(new CacheTask(context, images, imageViews, index)).start();
        }
    }

    /**
     * Same flow as the four-argument overload; the two flags go to CacheTask, which passes them to
     * the overlay to hide the save and share buttons.
     */
    public void previewImages(Context context, List<ImageInfo> images, List<ImageView> imageViews, int index, boolean hideSave, boolean hideShare) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        //计算偏移量
        Config.INSTANCE.setTRANSITION_OFFSET_Y(Utils.calcStatusBarHeight(context));
        if (images != null && images.size() != 0 &&
                imageViews != null && imageViews.size() != 0 &&
                images.size() == imageViews.size()) {
            CacheTask cacheTask = new CacheTask(context, images, imageViews, index);
            cacheTask.setHideSave(hideSave);
            cacheTask.setHideShare(hideShare);
            new Thread(cacheTask).start();
        }
    }

    /**
     * 预览大图操作，无 ImageView 过渡到单发大图
     *
     * @param images 大图地址集合
     * @param index  初始页数
     */
    public void previewImages(Context context, List<ImageInfo> images, int index) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        //计算偏移量
        Config.INSTANCE.setTRANSITION_OFFSET_Y(Utils.calcStatusBarHeight(context));
        // No view list is needed: CacheTask pads it with one null per image.
        if (images != null && images.size() != 0) {
            new Thread(new CacheTask(context, images, null, index)).start();
        }
    }

    public void previewImages(Context context, List<ImageInfo> images, int index, boolean hideSave, boolean hideShare) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        //计算偏移量
        Config.INSTANCE.setTRANSITION_OFFSET_Y(Utils.calcStatusBarHeight(context));
        if (images != null && images.size() != 0) {
            CacheTask cacheTask = new CacheTask(context, images, null, index);
            cacheTask.setHideSave(hideSave);
            cacheTask.setHideShare(hideShare);
            new Thread(cacheTask).start();
        }
    }

    /**
     * 预览单张大图，无ImageView 过渡到单发大图
     *
     * @param image 大图地址
     */
    public void previewImage(Context context, ImageInfo image) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        // A fresh, unattached ImageView keeps both lists at size one, so the view-based overload's
        // size check passes.
        List<ImageInfo> images = new ArrayList<>();
        images.add(image);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(new ImageView(context));
        previewImages(context, images, imageViews, 0);
    }

    public void previewImage(Context context, ImageInfo image, boolean hideSave, boolean hideShare) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        List<ImageInfo> images = new ArrayList<>();
        images.add(image);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(new ImageView(context));
        previewImages(context, images, imageViews, 0, hideSave, hideShare);
    }

    /**
     * 预览单张大图
     *
     * @param image     大图地址
     * @param imageView 起始位置 {@link ImageView}
     */
    public void previewImage(Context context, ImageInfo image, ImageView imageView) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        // Delegating with one image and one view always satisfies the equal-size check.
        List<ImageInfo> images = new ArrayList<>();
        images.add(image);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView);
        previewImages(context, images, imageViews, 0);
    }

    /**
     * 预览单张大图
     *
     * @param image     大图地址
     * @param imageView 起始位置 {@link ImageView}
     */
    public void previewImage(Context context, ImageInfo image, ImageView imageView, boolean hideSave, boolean hideShare) {
        if (photoDimension == -1f) {
            photoDimension = initScreenDimension(context);
        }
        List<ImageInfo> images = new ArrayList<>();
        images.add(image);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView);
        if (context instanceof FragmentActivity) {
            //管理 ImageViewerDialogFragment
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        previewImages(context, images, imageViews, 0, hideSave, hideShare);
    }

    /**
     * 绑定 通用图片组件分享按钮事件
     */
    public void setOnClickShareListener(OnClickShareListener listener) {
        this.mShareListener = listener;
    }

    public OnClickShareListener getOnClickShareListener() {
        return mShareListener;
    }

    /**
     * 绑定 通用图片组件保存按钮事件，可替换原有 glide 保存
     */
    public void setOnClickSaveListener(OnClickSaveListener onClickSaveListener) {
        this.mSaveListener = onClickSaveListener;
    }

    /**
     * 绑定所有page上的长点击事件
     */
    public void setOnImageLongClickListener(OnImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public OnImageLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public OnClickSaveListener getOnClickSaveListener() {
        return mSaveListener;
    }

    /**
     * Returns the cached show first; otherwise looks the fragment up by tag, and returns null when
     * no manager was recorded or it is destroyed.
     */
    public ImageViewerDialogFragment getImageDialog() {
        if (show != null) return show;
        if (supportFragmentManager == null) {
            return null;
        }
        if (!supportFragmentManager.isDestroyed()) {
            return (ImageViewerDialogFragment) supportFragmentManager.findFragmentByTag("ImageViewerDialogFragment");
        }
        return null;
    }

    /**
     * Stored and handed to the PreviewGlideLoader when the next viewer is built; a viewer already
     * on screen keeps its old value.
     */
    public void setNightModel(boolean isNight) {
        this.isNight = isNight;
    }

    /**
     * 判断图片预览组件是否已经显示
     *
     * @return 预览组件是否已经显示
     */
    public boolean isShown() {
        ImageViewerDialogFragment imageViewerDialogFragment = getImageDialog();
        if (imageViewerDialogFragment == null) {
            return false;
        }
        Dialog dialog = imageViewerDialogFragment.getDialog();
        // A fragment without a dialog, or with a dialog not yet showing, counts as not shown.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Started by every preview overload; prepares the ImageInfo list on a background thread, then
     * posts back to build and show the viewer.
     */
    private class CacheTask implements Runnable {
        private Context context;
        private List<ImageInfo> images;
        private List<ImageView> imageViews;
        private int index;
        private boolean hideSave;

        public void setHideSave(boolean hideSave) {
            this.hideSave = hideSave;
        }

        public void setHideShare(boolean hideShare) {
            this.hideShare = hideShare;
        }

        private boolean hideShare;

        CacheTask(Context context, List<ImageInfo> images, List<ImageView> imageViews, int index) {
            this.context = context;
            this.images = images;
            this.imageViews = imageViews;
            this.index = index;
        }

        @Override
        public void run() {
            // Overloads without views pass null; the loop adds one null per image so sizes still
            // match.
            if (imageViews == null) {
                imageViews = new ArrayList<>();
            }
            // Captured before the loop, so only a list that arrived empty gets padded, and then
            // with exactly one null per image.
            int size = imageViews.size();
            for (int i = 0; i < images.size(); i++) {
                // Ids are reset to list positions on every call.
                images.get(i).id = i;
                // Any side over 10000 or a declared size over the limit forces subsampling without
                // looking at the ratio.
                if (images.get(i).width > 10000f
                        || images.get(i).height > 10000f
                        || images.get(i).imageSize > 1073741824L) {
                    images.get(i).subsampling = true;
                } else {
                    // With a positive dimension the height is derived from screen width: width
                    // 1080 and dimension 0.1 give h = 10800 > 10000, so subsampling is set and
                    // width/height become 1080 and 10800; dimension 0.5 gives h = 2160 and nothing
                    // changes.
                    float dimension = images.get(i).dimension;
                    int screenWidth = Utils.getScreenWidthPx(context);
                    if (dimension > 0) {
                        float w = (float) screenWidth;
                        int h = (int) (w / dimension);
                        if (h > 10000) {
                            images.get(i).subsampling = true;
                            // 按屏幕宽度和宽高比算出的尺寸
                            images.get(i).width = w;
                            images.get(i).height = h;
                        }
                    }
                }
                if (size == 0) {
                    imageViews.add(null);
                }
                File file = null;
                try {
                    // Blocking Glide request restricted to the cache: an uncached URL fails, the
                    // ExecutionException is printed and file stays null, so no network download
                    // happens here.
                    file = GlideApp.with(context)
                            .downloadOnly()
                            .load(images.get(i).url)
                            .apply(new RequestOptions().onlyRetrieveFromCache(true))
                            .submit()
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                images.get(i).hasCache = file != null;
                if (images.get(i).hasCache) {
                    images.get(i).cacheFile = file;
                }

                // Cached files are checked again by byte length and decoded bounds; this can only
                // turn subsampling on, never back off.
                if (file != null) {
                    RectF bounds = Utils.getImageSize(context, file);
                    //大文件或长图需要做采样处理
                    if (file.length() > 3145728L || (bounds != null && bounds.width() > 5000f) || (bounds != null && bounds.height() > 5000f)) {
                        images.get(i).subsampling = true;
                    }
                }
            }
            // The viewer is built on the Handler's Looper thread; the fields assigned here are
            // read later by the dismiss listener, startLoadingImage and other classes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    previewDataProvider = new PreviewDataProvider(images);
                    final PreviewTransformer previewTransformer = new PreviewTransformer();
                    previewTransformer.setImageViews(imageViews);
                    previewOverlayCustomizer = new PreviewOverlayCustomizer();
                    previewOverlayCustomizer.init(context.getApplicationContext(), hideSave, hideShare);
                    // Page count and starting page come from the view list and index; index is not
                    // checked against the size.
                    previewOverlayCustomizer.mIndicator.setTotalCounts(imageViews.size());
                    previewOverlayCustomizer.mIndicator.setCurrentIndex(index);
                    previewGlideLoader = new PreviewGlideLoader();
                    // 传递夜间模式到加载器
                    previewGlideLoader.setIsNight(isNight);
                    ImageViewerBuilder imageViewerBuilder = new ImageViewerBuilder(context,
                            previewGlideLoader,
                            previewDataProvider,
                            previewTransformer,
                            index);
                    imageViewerBuilder.setOverlayCustomizer(previewOverlayCustomizer);
                    preViewerCallback = new PreViewerCallback();
                    imageViewerBuilder.setViewerCallback(preViewerCallback);
                    try {
                        // Exceptions from show() are printed, not rethrown.
                        show = (ImageViewerDialogFragment) imageViewerBuilder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (show != null) {
                        // Routes the dialog's show and dismiss events to this controller, which
                        // passes them on to the registered callbacks.
                        show.setPreviewCallback(PreviewController.this);
                        show.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Goes through the singleton to reach the loader; after its
                                // targets are released, show and the manager are cleared so
                                // getImageDialog and isShown report no viewer.
                                if (getPreviewController().previewGlideLoader != null) {
                                    releaseTarget(context, PreviewController.getPreviewController().previewGlideLoader.targetMap);
                                }
                                show = null;
                                supportFragmentManager = null;
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Needs a viewer to have been built first, since preViewerCallback is assigned only inside
     * CacheTask.
     */
    public void startLoadingImage() {
        preViewerCallback.startOriginLoading();
    }

    public void addPreviewCallback(PreviewCallback previewCallback) {
        previewCallbackHashMap.add(previewCallback);
    }

    public void removePreviewCallback(PreviewCallback previewCallback) {
        previewCallbackHashMap.remove(previewCallback);
    }

    boolean hasPreviewCallback(PreviewCallback previewCallback) {
        return previewCallbackHashMap.contains(previewCallback);
    }

    @Override
    public void onDismiss(DialogFragment fragment) {
        super.onDismiss(fragment);
        // Walking from the end means a callback that removes itself during onDismiss does not
        // cause the next one to be skipped.
        if (previewCallbackHashMap.size() != 0) {
            for (int i = previewCallbackHashMap.size() - 1; i >= 0; i--) {
                previewCallbackHashMap.get(i).onDismiss(fragment);
            }
        }

    }

    @Override
    public void onShown(DialogFragment fragment) {
        // Callbacks are notified in registration order, after the base class handles the event.
        super.onShown(fragment);
        if (previewCallbackHashMap.size() != 0) {
            for (int i = 0; i < previewCallbackHashMap.size(); i++) {
                previewCallbackHashMap.get(i).onShown(fragment);
            }
        }
    }
}
