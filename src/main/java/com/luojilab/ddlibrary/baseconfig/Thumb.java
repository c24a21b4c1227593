package com.luojilab.ddlibrary.baseconfig;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Picture size class of this screen, sent as Xi-Thumb so the server can pick image sizes:
 * "S" up to mdpi, "M" hdpi, "L" xhdpi, "XL" above.
 */
public class Thumb {

    public static String getThumb() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "S";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "M";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "L";
        }
        return "XL";
    }
}
