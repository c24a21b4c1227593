/*
 * Base for tip styles: it holds the tip text, bold flag, minimum left margin, direction and an
 * optional group width. Each subclass implements showGuideTipOnScreen to inflate a tip, place it
 * against the given ViewInfo rectangle and add it to the given root, which GuideView passes as
 * itself.
 */
package com.luojilab.ddui.guideview;

import android.view.ViewGroup;

public abstract class LayoutStyle {
    public static final int DIRECTIONBOTTOM = 0;
    public static final int DIRECTIONTOP = 1;
    protected String tip;
    protected boolean isBold;
    /**
     * Left margin used when a centred tip would start off the left edge; defaults to 0.
     */
    protected int minMargin;
    protected int direction = DIRECTIONBOTTOM;
    /**
     * BottomStyleWithConfirm applies this width only when it is above 0.
     */
    protected int mGroupWidth = 0;

    public LayoutStyle(String tip) {
        this.tip = tip;
    }

    public LayoutStyle(String tip, int minMargin){
        this.tip = tip;
        this.minMargin = minMargin;
    }

    public LayoutStyle(String tip, int minMargin, boolean isBold) {
        this.tip = tip;
        this.minMargin = minMargin;
        this.isBold = isBold;
    }


    public LayoutStyle(String tip, int minMargin, int direction) {
        this.tip = tip;
        this.minMargin = minMargin;
        this.direction = direction;
    }

    public void setGroupWidth(int width) {
        mGroupWidth = width;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void isBold(boolean bold) {
        isBold = bold;
    }

    public abstract void showGuideTipOnScreen(ViewInfo viewInfo, ViewGroup rootView, int index, final GuideView.OnGuideClickListener onGuideClickListener);
}
