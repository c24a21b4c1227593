/*
 * Full-screen overlay that paints a translucent black mask with dashed rounded outlines around
 * highlighted rectangles, and holds as children the tip views that each LayoutStyle adds.
 * viewInfos and layoutStyles are parallel lists paired by index. Both must be set before
 * showFistGuide, showAll or the first draw, because those read them. In step mode currentPos picks
 * the one rectangle and tip shown, and showGuide advances it until the last entry and then
 * dismisses. In show-all mode every rectangle and tip appear at once, and the next showGuide
 * dismisses. Attach and detach are posted on the default EventBus.
 */
package com.luojilab.ddui.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.luojilab.ddui.R;
import com.luojilab.ddui.utils.DisplayHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuideView extends FrameLayout {

    private Paint rectPaint;

    /**
     * ARGB colour painted over the whole view before the outlines; init sets it to black at alpha
     * 128.
     */
    private int maskColor;

    /**
     * Index into viewInfos and layoutStyles of the guide shown in step mode; starts at the first
     * entry.
     */
    private int currentPos = 0;

    /**
     * When true, onInterceptTouchEvent takes every touch so the overlay's own click listener runs
     * instead of the tips' listeners.
     */
    private boolean isAutoNext;
    /**
     * Set by showAll; makes onDraw outline every rectangle and makes the next showGuide dismiss.
     */
    private boolean isShowAll;
    private boolean showRectLine = true;

    private List<ViewInfo> viewInfos;
    private List<LayoutStyle> layoutStyles;

    private OnDismissListener onDismissListener;
    private OnGuideClickListener onGuideClickListener;

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Takes alpha 0 to 255 over black and changes only the mask colour; as an int overload it
     * leaves View.setAlpha(float) and the view's opacity untouched.
     */
    void setAlpha(int alpha) {
        this.maskColor = Color.argb(alpha, 0, 0, 0);
    }

    void setAutoNext(boolean autoNext) {
        this.isAutoNext = autoNext;
    }

    public void setShowRectLine(boolean showRectLine) {
        this.showRectLine = showRectLine;
    }

    void showAll() {
        this.isShowAll = true;
        // Style i gets rectangle i and index i, so layoutStyles must not be longer than viewInfos.
        for (int i = 0; i < layoutStyles.size(); i++) {
            layoutStyles.get(i).showGuideTipOnScreen(viewInfos.get(i), this, i ,onGuideClickListener);
        }
    }

    void showFistGuide() {
        // Uses style 0 with currentPos, which is still 0 when this runs before any showGuide.
        layoutStyles.get(0).showGuideTipOnScreen(viewInfos.get(currentPos), this, 0, onGuideClickListener);
    }

    void showGuide() {
        // At the last entry, or after showAll, advancing means closing the guide.
        if (isShowAll || currentPos == viewInfos.size() - 1) {
            dismissGuide();
        } else {
            // Drops the previous step's tip so only the new one remains.
            removeAllViews();
            // The pre-increment runs before the arguments are read, so the style and the rectangle
            // share the new index. For example, with three guides currentPos goes from 0 to 1
            // here, the next call reaches 2, and the call after that dismisses.
            layoutStyles.get(++currentPos).showGuideTipOnScreen(viewInfos.get(currentPos), this, currentPos,onGuideClickListener);
        }
    }

    /**
     * Detaches the overlay from its parent first, then notifies the listener if one was set.
     */
    void dismissGuide() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissListener != null)
            onDismissListener.dismiss();
    }

    void setViewInfos(List<ViewInfo> viewInfos) {
        this.viewInfos = viewInfos;
    }

    void setLayoutStyles(List<LayoutStyle> layoutStyles) {
        this.layoutStyles = layoutStyles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children are drawn after onDraw, so tips appear above this mask and the outlines.
        canvas.drawColor(maskColor);
        if (isShowAll) {
            for (int i = 0; i < viewInfos.size(); i++)
                drawRectLine(canvas, viewInfos.get(i));
        } else
            drawRectLine(canvas, viewInfos.get(currentPos));
    }

    private void init() {
        rectPaint = new Paint();
        rectPaint.setColor(getResources().getColor(R.color.common_base_color_ffffff_7f7f7f));
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(3f);
        rectPaint.setAntiAlias(true);
        // Dashes of 5 px on and 5 px off.
        rectPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        maskColor = Color.argb(128, 0, 0, 0);

        // ViewGroups skip onDraw by default; without this call the mask and outlines would never
        // paint.
        setWillNotDraw(false);
        // Clickable, so the overlay consumes taps instead of letting them reach the screen beneath
        // it.
        setClickable(true);
    }

    private void drawRectLine(Canvas canvas, ViewInfo viewInfo) {
        if (!showRectLine) {
            return;
        }

        // ViewInfo is already in overlay coordinates with padding included, so the box is used as
        // is, with 5 dp corner radii.
        RectF rectF = new RectF(viewInfo.startX, viewInfo.startY, viewInfo.startX + viewInfo.width, viewInfo.startY + viewInfo.height);
        canvas.drawRoundRect(rectF,
                DisplayHelper.dp2px(getContext(), 5),
                DisplayHelper.dp2px(getContext(), 5),
                rectPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the whole gesture to this view, whose click listener from
        // GuideViewHelper.autoNext advances the guide; the tip views then get no touches.
        if (isAutoNext)
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }

    void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    void setOnGuideClickListener(OnGuideClickListener onGuideClickListener) {
        this.onGuideClickListener = onGuideClickListener;
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public interface OnGuideClickListener {
        void onGuideClick(int index);
    }

    /**
     * Payload posted on the default EventBus; eventType holds ON_ATTACH or ON_DETACH.
     */
    public static class Event {
        public static final int ON_ATTACH = 8;
        public static final int ON_DETACH = 9;

        public int eventType;

        Event(int eventType) {
            this.eventType = eventType;
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().post(new Event(Event.ON_ATTACH));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // dismissGuide triggers this post when it removes the overlay from its parent.
        EventBus.getDefault().post(new Event(Event.ON_DETACH));
    }
}
