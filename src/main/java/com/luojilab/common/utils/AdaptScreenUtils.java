package com.luojilab.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: rescales the density of the given resources so that the screen is exactly
 * the design size in dp, e.g. 360dp wide in portrait. Font scale is kept.
 */
public class AdaptScreenUtils {

    public static Resources adaptWidth(Resources resources, int designWidth) {
        return adapt(resources, resources.getDisplayMetrics().widthPixels, designWidth);
    }

    public static Resources adaptHeight(Resources resources, int designHeight) {
        return adapt(resources, resources.getDisplayMetrics().heightPixels, designHeight);
    }

    private static Resources adapt(Resources resources, int screenPx, int designDp) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (screenPx <= 0 || designDp <= 0) {
            return resources;
        }
        float fontScale = dm.density > 0 ? dm.scaledDensity / dm.density : 1f;
        float density = screenPx / (float) designDp;
        dm.density = density;
        dm.scaledDensity = density * fontScale;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        return resources;
    }
}
