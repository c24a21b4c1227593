package com.luojilab.common.ddzxinglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.luojilab.common.R;
import com.luojilab.common.ddzxinglib.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the scanning frame, marks the frame's
 * corners and sweeps a line down the frame while scanning. The error view stops the sweep and draws
 * the frame in the error colour. Points zxing found in the last frames show as dots.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 16L;
    private static final int SWEEP_STEP = 6;
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int cornerColor;
    private final int laserColor;
    private final int errorColor;
    private final int resultPointColor;
    private final int cornerLength;
    private final int cornerWidth;
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private boolean errorShown;
    private int sweepTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        cornerColor = getResources().getColor(R.color.viewfinder_corner);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        errorColor = getResources().getColor(R.color.viewfinder_error);
        resultPointColor = getResources().getColor(R.color.viewfinder_result_point);
        float density = getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(errorShown ? errorColor : cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        if (errorShown) {
            return;
        }

        if (sweepTop < frame.top || sweepTop >= frame.bottom - cornerWidth) {
            sweepTop = frame.top;
        } else {
            sweepTop += SWEEP_STEP;
        }
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + cornerWidth, sweepTop, frame.right - cornerWidth, sweepTop + cornerWidth / 2f + 1, paint);

        List<ResultPoint> points;
        synchronized (possibleResultPoints) {
            points = new ArrayList<>(possibleResultPoints);
            possibleResultPoints.clear();
        }
        if (!points.isEmpty()) {
            paint.setColor(resultPointColor);
            // The points are in the decoded square of the preview frame.
            Point preview = CameraManager.get() == null ? null : CameraManager.get().getCameraResolution();
            float scale = preview == null ? 1f
                    : frame.width() / (float) CameraManager.get().getFramingRectInPreview(preview.x, preview.y).width();
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scale, frame.top + point.getY() * scale, cornerWidth, paint);
            }
        }

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * The camera's framing rect, moved into this view; the view's centered square when the camera
     * manager is not set up.
     */
    private Rect frame() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        Rect rect;
        if (CameraManager.get() != null) {
            Rect screenRect = CameraManager.get().getFramingRect();
            int[] location = new int[2];
            getLocationOnScreen(location);
            rect = new Rect(screenRect);
            rect.offset(-location[0], -location[1]);
        } else {
            int size = Math.min(width, height) * 5 / 8;
            rect = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        }
        return rect;
    }

    /**
     * Starts drawing the frame again (with its sweep).
     */
    public void drawViewfinder() {
        invalidate();
    }

    public void showErrorView() {
        errorShown = true;
        invalidate();
    }

    public void hideErrorView() {
        errorShown = false;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
    }
}
