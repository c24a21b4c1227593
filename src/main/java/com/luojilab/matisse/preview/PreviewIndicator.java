/*
 * Draws a horizontal row of dots, one per preview page, where the current page's dot is white and
 * the others gray. setTotalCounts rebuilds the dots and resizes the row. setCurrentIndex recolors
 * them, and new dots have no background until it runs.
 */
package com.luojilab.matisse.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luojilab.matisse.R;

public class PreviewIndicator extends LinearLayout {
    private static final String TAG = "PreviewIndicator";
    private int mTotalCounts;
    private int dp6;
    private int dp4;
    private Drawable drawableWhite;
    private Drawable drawableGray;

    public PreviewIndicator(Context context) {
        super(context);
        init(context);
    }

    public PreviewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        drawableWhite = context.getResources().getDrawable(R.drawable.white_point);
        drawableGray = context.getResources().getDrawable(R.drawable.gray_point);
        // matisse_dp1 resolves to pixels per dp, so at 3.0 dp4 is 12 px and dp6 is 18 px.
        float density = getResources().getDimension(R.dimen.matisse_dp1);
        dp4 = (int) (density * 4);
        dp6 = (int) (density * 6);
    }

    public void setTotalCounts(int totalCounts){
        // An unchanged count returns early and keeps the existing dots and their colors.
        if (mTotalCounts == totalCounts ){
            return;
        }
        // A single page hides the row but keeps its space. A count of zero leaves it visible with
        // no dots and zero width.
        if (totalCounts == 1){
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
        }
        mTotalCounts = totalCounts;
        removeAllViews();
        for (int i = 0; i < totalCounts; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(dp6, dp6);
            layoutParams.setMargins(dp4, 0, dp4, 0);
            addView(imageView, layoutParams);
        }
        // Needs layout params already set, for example by a parent layout. The width is 14 dp per
        // dot, so 5 dots at density 3 give (18 + 12 + 12) * 5 = 210 px.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (dp6+dp4 + dp4) * mTotalCounts;
        setLayoutParams(layoutParams);
    }

    public void setCurrentIndex(int index){
        // An index past the last dot is ignored, while a negative index turns every visible dot
        // gray.
        if(index >= getChildCount()){
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView indictorImg = (ImageView) getChildAt(i);
            if (indictorImg.getVisibility() == VISIBLE) {
                if (index == i) {
                    indictorImg.setBackground(drawableWhite);
                } else {
                    indictorImg.setBackground(drawableGray);
                }
            }
        }

    }
}
