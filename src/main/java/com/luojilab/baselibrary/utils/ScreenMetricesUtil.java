package com.luojilab.baselibrary.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenMetricesUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int convertDipToPixels(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }
}
