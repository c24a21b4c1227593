/*
 * Captures a snapshot of a View's position, size, padding, transform, alpha and tag into public
 * fields through of(View), and keeps a reference to the view itself.
 */
package com.luojilab.common.bean;

import android.view.View;

import com.google.common.base.Preconditions;

/**
 * 获取View状态
 */
public class ViewState {

    /**
     * Shared instance with every field at its default; its fields are public and mutable, so a
     * write to it is seen by every user.
     */
    public final static ViewState empty=new ViewState();

    public int id;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int measuredWidth;
    public int measuredHeight;
    public float x;
    public float y;
    public float alpha;
    /**
     * getLocationOnScreen fills this as {x, y} in screen pixels.
     */
    public int[] location=new int[2];
    public int height;
    public int width;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public float translationX;
    public float translationY;
    public float scaleX;
    public float scaleY;
    public Object tag;
    public View view;
    public static ViewState of(View v) {
        // Guava throws NullPointerException here for a null view.
        Preconditions.checkNotNull(v);

        // Values are copied at call time, so later layout or animation changes show up only
        // through the view field.
        ViewState state=new ViewState();
        state.view=v;
        state.id = v.getId();
        state.left = v.getLeft();
        state.right = v.getRight();
        state.top = v.getTop();
        state.bottom = v.getBottom();
        state.x = v.getX();
        state.y = v.getY();
        state.alpha = v.getAlpha();
        state.measuredHeight = v.getMeasuredHeight();
        state.measuredWidth = v.getMeasuredWidth();
        v.getLocationOnScreen(state.location);
        state.height=v.getHeight();
        state.width=v.getWidth();
        state.paddingLeft=v.getPaddingLeft();
        state.paddingRight=v.getPaddingRight();
        state.paddingTop=v.getPaddingTop();
        state.paddingBottom=v.getPaddingBottom();
        state.translationX=v.getTranslationX();
        state.translationY=v.getTranslationY();
        state.scaleX=v.getScaleX();
        state.scaleY=v.getScaleY();
        state.tag=v.getTag();
        return state;
    }
}
