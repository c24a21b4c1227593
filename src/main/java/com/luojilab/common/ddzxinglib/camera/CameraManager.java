package com.luojilab.common.ddzxinglib.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the single camera of the scanner: opens it on a preview surface, starts and stops the
 * preview, and hands single preview frames and auto-focus results to a handler. Frames are decoded
 * from the square in the middle of the preview.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 960;

    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        previewCallback = new PreviewCallback(this);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * Opens the camera (once) and draws its preview on the given surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (!initialized) {
                initialized = true;
                initFromCameraParameters(camera);
            }
            setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message {@code message} (obj = the NV21 data,
     * arg1/arg2 = the frame's width and height).
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Cameras without auto focus throw here; the scan goes on unfocused.
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }

    /**
     * The viewfinder's frame in screen coordinates: a centered square of 5/8 of the shorter side.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The part of a preview frame that is decoded: the centered square of 3/4 of its shorter side
     * (a square stays the same when the display turns the preview by 90 degrees).
     */
    public Rect getFramingRectInPreview(int width, int height) {
        int size = Math.min(width, height) * 3 / 4;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        return screenResolution;
    }

    /**
     * Picks the supported preview size closest to the screen's shape and size (the preview is
     * landscape, so a portrait screen is compared turned).
     */
    private void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(screenLong, screenShort) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            long bestScore = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long score = Math.abs((long) size.width - screenLong) + Math.abs((long) size.height - screenShort);
                if (score < bestScore) {
                    bestScore = score;
                    best = new Point(size.width, size.height);
                }
            }
        }
        cameraResolution = best;
    }

    private void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
        }
    }
}
