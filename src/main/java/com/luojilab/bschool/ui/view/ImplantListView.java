/*
 * ListView that measures every pass with a huge AT_MOST height, so it sizes itself to all its
 * rows.
 */
package com.luojilab.bschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ImplantListView extends ListView {
    public ImplantListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the value inside MeasureSpec's size bits, because the top
        // two bits hold the mode.
        int height = Integer.MAX_VALUE >> 2;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
