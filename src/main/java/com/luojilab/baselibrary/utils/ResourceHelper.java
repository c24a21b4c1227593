package com.luojilab.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Names of resources, used to match views and layouts with point configs.
 */
public class ResourceHelper {

    /** Entry name of the resource, e.g. "activity_main" for R.layout.activity_main; "" if unknown. */
    public static String getResourceEntryName(Context context, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Entry name of the view's id, e.g. "btn_buy"; "" for a view without a (named) id. */
    public static String getGlobalIdName(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "";
        }
        return getResourceEntryName(view.getContext(), view.getId());
    }
}
