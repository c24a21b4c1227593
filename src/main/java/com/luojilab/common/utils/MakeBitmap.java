/*
 * Renders Android views into ARGB_8888 bitmaps and writes bitmaps as PNG files under
 * SYB_Config.PIC_FILEPATH, reporting results through callbacks or RxJava observables. Each
 * invokeBitmap overload calls the worker's start and then starts a thread that sleeps one second.
 * That thread has the main thread draw the view while it blocks on a latch, saves the PNG, and
 * posts a message to the instance handler, which calls success with the path or failed. The worker
 * field and the static startInvokePosterBitmap flag are shared state: each call replaces the
 * worker, and the flag, checked only by the scaled overload, allows one scaled capture at a time
 * until the handler clears it. The other methods save bitmaps, URIs or files on background
 * threads, or insert a path into MediaStore.
 */
package com.luojilab.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.ThreadUtils;
import com.luojilab.ddpicasso.Picasso;
import com.luojilab.utils.android.CompatibleUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MakeBitmap {
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs MakeBitmap; the worker threads below post to it so that success and failed run
     * there. what 1 carries the saved path in obj and -1 means failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mBitmapWorker != null) {
                        mBitmapWorker.success((String) msg.obj);
                    }
                    break;
                case -1:
                    if (mBitmapWorker != null) {
                        mBitmapWorker.failed();
                    }
                    break;
            }
            // Cleared after every message, including those from the unscaled invokeBitmap
            // overloads, which lets the next scaled capture start.
            startInvokePosterBitmap = false;
        }
    };
    /**
     * Static, so the one-scaled-capture-at-a-time rule spans all MakeBitmap instances, not each
     * instance separately.
     */
    private static boolean startInvokePosterBitmap = false;
    private Context mContext;
    /**
     * Replaced by every invokeBitmap call that gets past the guard; a result that arrives later
     * goes to whichever worker was set last.
     */
    private BitmapWorker mBitmapWorker;

    public MakeBitmap(Context context) {
        mContext = context;
    }

    /**
     * @return view 按测量尺寸绘制的 bitmap
     */
    public Bitmap getViewBitmap(View v) {

        // Uses the last measured size; createBitmap throws IllegalArgumentException for a zero
        // width or height, which is why the invokeBitmap overloads require both to be positive
        // first.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        v.draw(c);

        return bitmap;
    }

    /**
     * @return view 按指定尺寸绘制的 bitmap
     */
    public Bitmap getViewBitmap(View v, int width, int height) {

        // The view still draws at its own layout size, so a larger width or height leaves
        // transparent pixels and a smaller one crops the drawing.
        Bitmap bitmap = Bitmap.createBitmap(width,
                height,
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        v.draw(c);

        return bitmap;
    }


    /**
     * Must run off the main thread: it posts the drawing to the main looper and blocks on the
     * latch until that runnable ends, so a call from the main thread would wait forever.
     */
    private Bitmap getViewBitmapOnUiThread(final View v) {
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = getViewBitmap(v);
                } finally {
                    // Counting down in finally releases the waiting thread even if drawing throws,
                    // in which case result[0] stays null.
                    latch.countDown();
                }
            }
        });
        try {
            // If the wait is interrupted, the method returns whatever result[0] holds at that
            // moment, possibly null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * 布局完成后截取 view 并保存，结果通过 bitmapWorker 回调
     *
     * @param view
     * @param bitmapWorker
     */
    public void invokeBitmap(final View view, final BitmapWorker bitmapWorker) {
        // start runs synchronously on the calling thread, before any layout pass has been seen.
        this.mBitmapWorker = bitmapWorker;
        bitmapWorker.start();
        // Fires on each layout pass until the view has a positive measured width and height; it
        // then starts one capture thread and removes itself, so each call captures once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The pause happens on the worker thread, so the main thread stays
                                // free to run the drawing that getViewBitmapOnUiThread posts.
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                            // The view is drawn on the UI thread; this worker thread waits for it.
                            Bitmap bitmap = getViewBitmapOnUiThread(view);
                            String path = saveImageToGallery(bitmap);
                            // saveImageToGallery returns an empty string when writing fails, and
                            // that becomes the -1 failure message.
                            if (TextUtils.isEmpty(path)) {
                                handler.sendEmptyMessage(-1);
                            } else {
                                Message msg = new Message();
                                msg.obj = path;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    t.start();
                    // Removing the listener inside its own callback stops later layout passes from
                    // starting more capture threads.
                    CompatibleUtil.removeGlobalLayoutListener(view.getViewTreeObserver(), this);
                }
            }
        });
    }

    /**
     * 直接截取已测量的 view 并保存，结果通过 bitmapWorker 回调
     *
     * @param view
     * @param bitmapWorker
     */
    public void invokeBitmap(final View view, final BitmapWorker bitmapWorker, boolean ignore_tag) {
        this.mBitmapWorker = bitmapWorker;
        bitmapWorker.start();
        // Unlike the layout-listener overload, the view must already be measured; otherwise start
        // has been called and nothing further happens.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    Bitmap bitmap = getViewBitmapOnUiThread(view);
                    String path = saveImageToGallery(bitmap);
                    if (TextUtils.isEmpty(path)) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        Message msg = new Message();
                        msg.obj = path;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            });
            t.start();
        }

    }

    /**
     * 截取 view 并按比例缩放后保存，同一时间只处理一次请求
     *
     * @param view
     * @param bitmapWorker
     */
    public void invokeBitmap(final View view, final BitmapWorker bitmapWorker, final float scale) {
        // A call made while a scaled capture is pending returns at once, without calling start on
        // the new worker or replacing the current one.
        if (startInvokePosterBitmap) {
            return;
        }

        startInvokePosterBitmap = true;
        this.mBitmapWorker = bitmapWorker;
        this.mBitmapWorker.start();
        try {
            // An unmeasured view is reported as a failure through the handler, which also clears
            // the flag.
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        // Starts empty so that an OutOfMemoryError during capture, scaling or
                        // saving falls through to the -1 failure message.
                        String path = "";
                        try {
                            Bitmap bitmap = getViewBitmapOnUiThread(view);
                            // scale is passed unchanged to ImageUtil.scaleBitmap, and the scaled
                            // copy, not the captured bitmap, is what gets saved.
                            Bitmap bp = ImageUtil.scaleBitmap(bitmap, scale);
                            path = saveImageToGallery(bp);
                            // The PNG is already on disk at this point, so recycling frees the
                            // scaled copy's pixels without losing the image.
                            bp.recycle();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(path)) {
                            handler.sendEmptyMessage(-1);
                        } else {
                            Message msg = new Message();
                            msg.obj = path;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                });
                t.start();
            } else {
                handler.sendEmptyMessage(-1);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mBitmapWorker.failed();
        }


    }


    /**
     * 保存 bitmap 到本地，返回图片 path，失败时返回空字符串
     */
    public String saveImageToGallery(Bitmap bmp) {

        // Files go directly into SYB_Config.PIC_FILEPATH; mkdirs does nothing when the directory
        // already exists.
        File appDir = new File(SYB_Config.PIC_FILEPATH);
        appDir.mkdirs();
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // A 36-character random UUID minus its four hyphens gives a 32-character name plus ".png",
        // so repeated saves get distinct files.
        String fileName = UUID.randomUUID().toString();
        fileName = fileName.replaceAll("-", "") + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        String ret_path = "";
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The path is set only after the write and close succeed; on FileNotFoundException or
            // IOException the method returns the initial empty string.
            ret_path = file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret_path;
    }


    /**
     * 图片保存异步
     *
     * @param bmp
     */
    public void saveImageToGalleryAsync(final Bitmap bmp, SaveToGalleryCallback saveToGalleryListener) {
        // Runs the same save as saveImageToGallery on ThreadUtils' diskIO executor and hands the
        // outcome to its mainThread executor, so the callback receives success with the path or
        // failed with the exception.
        ThreadUtils.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // 首先保存图片
                File appDir = new File(SYB_Config.PIC_FILEPATH);
                appDir.mkdirs();
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName = UUID.randomUUID().toString();
                fileName = fileName.replaceAll("-", "") + ".png";
                File file = new File(appDir, fileName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    String ret_path = file.getPath();
                    ThreadUtils.getInstance().mainThread().execute(() -> saveToGalleryListener.success(ret_path));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ThreadUtils.getInstance().mainThread().execute(() -> saveToGalleryListener.failed(e));
                } catch (IOException e) {
                    e.printStackTrace();
                    ThreadUtils.getInstance().mainThread().execute(() -> saveToGalleryListener.failed(e));
                } finally {
                    // Closing again after the close in the try does no harm for FileOutputStream,
                    // and it covers the case where flush threw before that close.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * @param uri
     * @param context
     */
    public Observable<String> saveImage(final Uri uri, final Context context) {
        // Nothing runs until subscription; then Picasso loads the URI synchronously on the io
        // scheduler and the bitmap is saved. The observable emits the path, null if loading throws
        // IOException, or an empty string if saving fails.
        return Observable.just(uri)
                .map(new Func1<Uri, String>() {
                    @Override
                    public String call(Uri uri) {
                        String path_img = null;
                        try {
                            Bitmap bitmap = Picasso.with(context).load(uri).get();
                            path_img = saveImageToGallery(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return path_img;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * @param file
     * @param context
     */
    public Observable<Boolean> saveImage(final File file, final Context context) {
        // Delegates to ImageUtil.saveImageToGallery on the io scheduler and emits its boolean
        // result.
        return Observable.just(file)
                .map(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {

                        return ImageUtil.saveImageToGallery(context, file);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * start is called on the thread that calls invokeBitmap; success and failed are called from
     * the handler field.
     */
    public interface BitmapWorker {
        void start();

        void success(String path);

        void failed();

    }

    public interface RefreshFinishCallback {
        void onScanCompleted(String filepath, Uri uri);
    }

    /**
     * 更新图库，调用source insert
     *
     * @param context
     * @param filepath
     */
    public static void refreshGallery(Context context, String filepath) {
        // Inserts a row with the given path into MediaStore's external images table so the file
        // shows up in the media store; the MIME type is a fixed value, whatever the file holds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filepath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public interface SaveToGalleryCallback {
        void success(String filepath);

        void failed(Exception e);
    }
}
