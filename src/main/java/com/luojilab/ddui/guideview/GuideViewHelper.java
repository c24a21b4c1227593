/*
 * Builder that collects target views with their LayoutStyles, configures one GuideView and
 * attaches it to the activity's decor view. Configuration calls come before show. show then
 * converts each target's screen position into decor-view coordinates widened by the padding, hands
 * the rectangles and styles to the overlay, lets the styles add the first tip or all tips, and
 * adds the overlay at full size. The post variants defer this to the next global layout, so the
 * targets have been measured and placed by then.
 */
package com.luojilab.ddui.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideViewHelper {

    private Context context;
    /**
     * Decor view of the activity; the overlay is added here and id lookups search it.
     */
    private ViewGroup rootView;
    private GuideView guideView;
    private List<View> lightViews;
    private List<ViewInfo> viewInfos;
    private List<LayoutStyle> layoutStyles;

    /**
     * Extra pixels added on each side of every target; both default to 0.
     */
    private int paddingHorizontal;
    private int paddingVertical;

    public GuideViewHelper(Activity activity) {
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        context = activity;
        guideView = new GuideView(this.context);

        viewInfos = new ArrayList<>();
        lightViews = new ArrayList<>();
        layoutStyles = new ArrayList<>();
    }

    public GuideViewHelper padding(int paddingHorizontal, int paddingVertical) {
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        return this;
    }

    public GuideViewHelper padding(int padding) {
        this.paddingHorizontal = padding;
        this.paddingVertical = padding;
        return this;
    }

    public GuideViewHelper addGuide(View view, LayoutStyle layoutStyle) {
        // lightViews and layoutStyles stay index-aligned because every addGuide appends to both.
        lightViews.add(view);
        layoutStyles.add(layoutStyle);
        return this;
    }

    public GuideViewHelper addGuide(int id, LayoutStyle layoutStyle) {
        // The lookup runs now, so the view must already be in the decor view's hierarchy.
        lightViews.add(rootView.findViewById(id));
        layoutStyles.add(layoutStyle);
        return this;
    }

    public GuideViewHelper alpha(int alpha) {
        guideView.setAlpha(alpha);
        return this;
    }

    public GuideViewHelper showRectLine(boolean showRectLine) {
        guideView.setShowRectLine(showRectLine);
        return this;
    }

    public GuideViewHelper onDismiss(GuideView.OnDismissListener dismissListener) {
        guideView.setOnDismissListener(dismissListener);
        return this;
    }

    public GuideViewHelper onGuideClick(GuideView.OnGuideClickListener guideClickListener) {
        guideView.setOnGuideClickListener(guideClickListener);
        return this;
    }

    public void nextGuide() {
        guideView.showGuide();
    }

    public void dismissGuide() {
        guideView.dismissGuide();
    }

    /**
     * A View keeps a single click listener, so this method and outsideCancel replace each other
     * and the later call wins.
     */
    public GuideViewHelper autoNext() {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.showGuide();
            }
        });
        guideView.setAutoNext(true);
        return this;
    }

    /**
     * Taps on the overlay close it; touch interception stays off, so tips still get their own
     * taps.
     */
    public GuideViewHelper outsideCancel() {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.dismissGuide();
            }
        });
        return this;
    }

    public void show() {
        show(false);
    }

    public void postShow() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before showing keeps show from running again on later
                // layout passes.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                show();
            }
        });
    }

    public void showAll() {
        // A tap then calls showGuide, which dismisses in show-all mode, so one tap closes every
        // tip; this also replaces any outsideCancel listener.
        autoNext();
        show(true);
    }

    public void postShowAll() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showAll();
            }
        });
    }

    /**
     * Moves a target's screen position into the root's coordinates and grows the box by the
     * padding on every side. For example, root at (0, 0), padding (10, 8) and a 200 x 50 view at
     * (100, 300) give startX 90, startY 292, width 220 and height 66.
     */
    private ViewInfo obtainViewInfo(View view, int[] rootLocation) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.startX = location[0] - rootLocation[0] - paddingHorizontal;
        viewInfo.startY = location[1] - rootLocation[1] - paddingVertical;
        viewInfo.width = view.getWidth() + 2 * paddingHorizontal;
        viewInfo.height = view.getHeight() + 2 * paddingVertical;

        return viewInfo;
    }

    private void show(boolean showAll) {
        int[] rootLocation = new int[2];
        // The root's location is read once and shared by all targets.
        rootView.getLocationOnScreen(rootLocation);

        // Rectangles are built in add order, which keeps them aligned with layoutStyles.
        for (View lightView : lightViews) {
            viewInfos.add(obtainViewInfo(lightView, rootLocation));
        }
        guideView.setViewInfos(viewInfos);
        guideView.setLayoutStyles(layoutStyles);

        // Tips are added before the overlay is attached; the styles measure against the screen
        // size, so they do not need it attached.
        if (showAll)
            guideView.showAll();
        else
            guideView.showFistGuide();
        // Attaching the overlay here fires its ON_ATTACH event.
        rootView.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
