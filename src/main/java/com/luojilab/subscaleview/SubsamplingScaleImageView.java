package com.luojilab.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.luojilab.subscaleview.decoder.SkiaImageDecoder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A zoomable image view for large pictures: the image is decoded off the main thread, sampled
 * down to about the view's size, shown at the minimum scale its scale type gives, and can be
 * pinched up to {@link #setMaxScale}, panned and double-tapped.
 */
public class SubsamplingScaleImageView extends View {

    /** Scale so the whole image is inside the view. */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /** Scale so the image covers the view. */
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    /** Scale given by {@link #setMinScale}. */
    public static final int SCALE_TYPE_CUSTOM = 3;
    /** As center-crop, showing the image's start. */
    public static final int SCALE_TYPE_START = 4;

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    private Drawable drawable;
    /** Source size (before sampling). */
    private int sWidth;
    private int sHeight;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float minScale = 0.1f;
    private float maxScale = 2f;
    /** Scale from source pixels to view pixels, and where the source's origin is on the view. */
    private float scale;
    private final PointF vTranslate = new PointF();
    private boolean initialised;
    private int loadSerial;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                vTranslate.offset(-distanceX, -distanceY);
                fitBounds();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = scale < Math.min(maxScale, minScale() * 2) ? Math.min(maxScale, minScale() * 2) : minScale();
                zoomAround(target, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public final void setImage(@NonNull ImageSource imageSource) {
        reset();
        final int serial = ++loadSerial;
        if (imageSource.getBitmap() != null) {
            onImageLoaded(imageSource.getBitmap(), imageSource.getBitmap().getWidth(), imageSource.getBitmap().getHeight());
            return;
        }
        if (imageSource.getResource() != null) {
            Bitmap decoded = BitmapFactory.decodeResource(getResources(), imageSource.getResource());
            if (decoded != null) {
                onImageLoaded(decoded, decoded.getWidth(), decoded.getHeight());
            } else {
                drawable = getResources().getDrawable(imageSource.getResource());
                invalidate();
            }
            return;
        }
        final Uri uri = imageSource.getUri();
        final Context context = getContext().getApplicationContext();
        final int targetWidth = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        final int targetHeight = Math.max(getHeight(), getResources().getDisplayMetrics().heightPixels);
        final File file = imageSource.getFile();
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                int[] size = sourceSize(context, uri, file);
                SkiaImageDecoder decoder = new SkiaImageDecoder();
                int sample = 1;
                while (size[0] / (sample * 2) >= targetWidth || size[1] / (sample * 2) >= targetHeight * 2) {
                    sample *= 2;
                }
                decoder.setSampleSize(sample);
                Bitmap result = null;
                try {
                    result = decoder.decode(context, uri);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == loadSerial && loaded != null) {
                            onImageLoaded(loaded, size[0] > 0 ? size[0] : loaded.getWidth(),
                                    size[1] > 0 ? size[1] : loaded.getHeight());
                        }
                    }
                });
            }
        });
    }

    private static int[] sourceSize(Context context, Uri uri, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            if (file != null) {
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } else {
                try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
            }
        } catch (Exception ignored) {
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private void onImageLoaded(Bitmap loaded, int sourceWidth, int sourceHeight) {
        bitmap = loaded;
        sWidth = sourceWidth;
        sHeight = sourceHeight;
        initialised = false;
        requestLayout();
        invalidate();
    }

    /** Drops the image; the view shows nothing until the next setImage. */
    public void recycle() {
        reset();
        loadSerial++;
        invalidate();
    }

    private void reset() {
        bitmap = null;
        drawable = null;
        sWidth = 0;
        sHeight = 0;
        scale = 0;
        vTranslate.set(0, 0);
        initialised = false;
    }

    public final void setMinimumScaleType(int scaleType) {
        if (scaleType != SCALE_TYPE_CENTER_CROP && scaleType != SCALE_TYPE_CENTER_INSIDE
                && scaleType != SCALE_TYPE_CUSTOM && scaleType != SCALE_TYPE_START) {
            throw new IllegalArgumentException("Invalid scale type: " + scaleType);
        }
        minimumScaleType = scaleType;
        if (isReady()) {
            initialised = false;
            invalidate();
        }
    }

    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public final void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final float getScale() {
        return scale;
    }

    public final int getSWidth() {
        return sWidth;
    }

    public final int getSHeight() {
        return sHeight;
    }

    /** Whether an image is loaded and sized to the view. */
    public final boolean isReady() {
        return bitmap != null && sWidth > 0 && sHeight > 0;
    }

    private float minScale() {
        int vPadding = getPaddingBottom() + getPaddingTop();
        int hPadding = getPaddingLeft() + getPaddingRight();
        float sx = (getWidth() - hPadding) / (float) sWidth;
        float sy = (getHeight() - vPadding) / (float) sHeight;
        switch (minimumScaleType) {
            case SCALE_TYPE_CENTER_CROP:
            case SCALE_TYPE_START:
                return Math.max(sx, sy);
            case SCALE_TYPE_CUSTOM:
                return minScale > 0 ? minScale : Math.min(sx, sy);
            default:
                return Math.min(sx, sy);
        }
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        if (!isReady()) {
            return;
        }
        newScale = Math.max(minScale(), Math.min(Math.max(maxScale, minScale()), newScale));
        float sx = (focusX - vTranslate.x) / scale;
        float sy = (focusY - vTranslate.y) / scale;
        scale = newScale;
        vTranslate.set(focusX - sx * scale, focusY - sy * scale);
        fitBounds();
        invalidate();
    }

    /** Keeps the image over the view: centred when smaller, edges inside the view when larger. */
    private void fitBounds() {
        float w = sWidth * scale;
        float h = sHeight * scale;
        if (w <= getWidth()) {
            vTranslate.x = (getWidth() - w) / 2;
        } else {
            vTranslate.x = Math.min(0, Math.max(getWidth() - w, vTranslate.x));
        }
        if (h <= getHeight()) {
            vTranslate.y = (getHeight() - h) / 2;
        } else {
            vTranslate.y = Math.min(0, Math.max(getHeight() - h, vTranslate.y));
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isReady()) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initialised = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            drawable.draw(canvas);
            return;
        }
        if (!isReady() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!initialised) {
            scale = minScale();
            vTranslate.set(0, 0);
            fitBounds();
            if (minimumScaleType == SCALE_TYPE_START) {
                vTranslate.set(Math.min(vTranslate.x, 0), 0);
            }
            initialised = true;
        }
        matrix.reset();
        // the bitmap may be sampled down: map its pixels back to source pixels first
        matrix.postScale(sWidth / (float) bitmap.getWidth() * scale, sHeight / (float) bitmap.getHeight() * scale);
        matrix.postTranslate(vTranslate.x, vTranslate.y);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }
}
