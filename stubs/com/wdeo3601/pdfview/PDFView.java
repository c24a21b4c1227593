// Stand-in for the PDF view library (com.wdeo3601:pdf-view), which isn't served here: a ViewPager
// of page pictures drawn by Android's PdfRenderer. showPdfFromUrl fetches an http(s) URL into the
// cache first (a local path or file:// URL is opened as it is); pages are drawn as the pager creates
// them, so the offscreen page limit bounds how many pages are drawn at once. A page can be pinched
// up to the maximum scale when zoom is on.
package com.wdeo3601.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFView extends ViewPager {

    private static final String TAG = "PDFView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean canZoom;
    private float maxScale = 1f;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void showPdfFromUrl(String url) {
        if (url == null) {
            return;
        }
        new Thread(() -> {
            try {
                File file = url.startsWith("http") ? download(url) : new File(Uri.parse(url).getPath());
                mainHandler.post(() -> open(file));
            } catch (IOException e) {
                Log.e(TAG, "can't load " + url, e);
            }
        }, "PDFView-load").start();
    }

    private File download(String url) throws IOException {
        File dir = new File(getContext().getCacheDir(), "pdfview");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".pdf");
        File part = new File(dir, file.getName() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new IOException("can't keep " + file);
        }
        return file;
    }

    private void open(File file) {
        close();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't open " + file, e);
            close();
            return;
        }
        setAdapter(new PageAdapter());
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private Bitmap render(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView pageView = new ImageView(container.getContext());
            pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pageView.setImageBitmap(render(position));
            pageView.setTag(position);
            if (canZoom) {
                ScaleGestureDetector detector = new ScaleGestureDetector(container.getContext(),
                        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                            @Override
                            public boolean onScale(ScaleGestureDetector d) {
                                float scale = Math.max(1f, Math.min(maxScale, pageView.getScaleX() * d.getScaleFactor()));
                                pageView.setScaleX(scale);
                                pageView.setScaleY(scale);
                                return true;
                            }
                        });
                pageView.setOnTouchListener((v, event) -> {
                    detector.onTouchEvent(event);
                    return event.getPointerCount() > 1 || pageView.getScaleX() > 1f && event.getAction() != MotionEvent.ACTION_UP;
                });
            }
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ImageView pageView = (ImageView) object;
            container.removeView(pageView);
            pageView.setImageDrawable(null);
        }
    }
}
