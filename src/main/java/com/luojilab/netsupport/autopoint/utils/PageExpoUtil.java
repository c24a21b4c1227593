package com.luojilab.netsupport.autopoint.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Ids of pages for page-exposure points.
 */
public class PageExpoUtil {

    private PageExpoUtil() {
    }

    /**
     * The page's global id, the name its page-exposure config is keyed by: the class name.
     */
    public static String getPageGlobalId(Class pageClass) {
        if (pageClass == null) {
            return "";
        }
        return pageClass.getName();
    }

    /**
     * Host and path of a deep link without the outer slashes, e.g. "igetapp://course/detail?id=1"
     * gives "course/detail"; "" when the url has neither.
     */
    public static String resolvePath(String deeplinkUrl) {
        if (TextUtils.isEmpty(deeplinkUrl)) {
            return "";
        }
        Uri uri = Uri.parse(deeplinkUrl);
        StringBuilder path = new StringBuilder();
        if (!TextUtils.isEmpty(uri.getHost())) {
            path.append(uri.getHost());
        }
        if (!TextUtils.isEmpty(uri.getPath())) {
            path.append(uri.getPath());
        }
        String result = path.toString();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
