/*
 * Builds image-processing addresses by adding an x-oss-process query for resizing,
 * auto-orientation, rotation, rounded corners and cropping. getOriginUrl strips a resize query off
 * again. Everything is plain string concatenation, with no url parsing or encoding. An empty or
 * null url comes back unchanged, except that the two-size resize and getUrlWidthMaxHeight return
 * null for it.
 */
package com.luojilab.matisse;

import android.text.TextUtils;

/**
 * 对图片url的情况进行处理
 */

public class UrlTransformUtils {

    /**
     * Returns null for an empty url or one that already has a query. For example, ("a.jpg", 300,
     * 200) gives "a.jpg?x-oss-process=image/resize,m_mfit,h_200,w_300".
     */
    public static String tansformUrl (String url, int target_width, int target_height){
        if(TextUtils.isEmpty(url) || url.contains("?")) return null;
        return url.concat("?x-oss-process=image/resize,m_mfit,").concat("h_").concat(String.valueOf(target_height)).concat(",w_").concat(String.valueOf(target_width));
    }

    /**
     * Unlike the two-size version, this one returns the url unchanged, not null, when it is empty
     * or already has a query.
     */
    public static String tansformUrl (String url, int target_width){
        if(TextUtils.isEmpty(url) || url.contains("?")) return url;
        return url.concat("?x-oss-process=image/resize,m_mfit,").concat("w_").concat(String.valueOf(target_width));
    }

    public static String getOriginUrl(String url){
        if(TextUtils.isEmpty(url) || !url.contains("?x-oss-process=image/resize")) return url;
        // The split pattern escapes "?" because split takes a regex. For example,
        // "a.jpg?x-oss-process=image/resize,m_mfit,w_300" becomes "a.jpg".
        String[] split = url.split("\\?x-oss-process=image/resize");
        // When the url is only the marker, split drops the trailing empty strings and returns an
        // empty array, so the url is returned as it is.
        if(split.length>0)  url  = split[0];
        return url;

    }

    public static String getAutoOrientUrl(String url){
        if(TextUtils.isEmpty(url)) return url;
        // If a processing query is present, the action text is appended to its end after a "/".
        // Otherwise a new query is started.
        if(url.contains("?x-oss-process=image/"))
            return url.concat("/auto-orient,1");
        else
            return url.concat("?x-oss-process=image/auto-orient,1");

    }

    /**
     * Works the same way as getAutoOrientUrl: "a.jpg" gives "a.jpg?x-oss-process=image/rotate,90",
     * and a url that already has a processing query gets "/rotate,90" appended.
     */
    public static String getRotateUrl(String url){
        if(TextUtils.isEmpty(url)) return url;
        if(url.contains("?x-oss-process=image/"))
            return url.concat("/rotate,90");
        else
            return url.concat("?x-oss-process=image/rotate,90");

    }

    /**
     * r becomes the corner radius value. For example, ("a.jpg", 10) gives
     * "a.jpg?x-oss-process=image/rounded-corners,r_10".
     */
    public static String getRoundRectangleUrl(String url, int r){
        if(TextUtils.isEmpty(url)) return url;
        if(url.contains("?x-oss-process=image/"))
            return url.concat("/rounded-corners,r_".concat(String.valueOf(r)));
        else
            return url.concat("?x-oss-process=image/rounded-corners,r_".concat(String.valueOf(r)));

    }

    public static String getRoundRectangleUrl(String url, int w, int h, int r){
        if(TextUtils.isEmpty(url)) return url;
        // When a crop query is already present, "w_..,h_.." is appended directly to the url's end,
        // so the url should end just after "crop,". Otherwise a full query is built: ("a.jpg",
        // 100, 80, 10) gives "a.jpg?x-oss-process=image/crop,w_100,h_80/rounded-corners,r_10".
        if(url.contains("?x-oss-process=image/crop,"))
            return  url.concat("w_").concat(String.valueOf(w)).concat(",h_").concat(String.valueOf(h)).concat("/rounded-corners,r_".concat(String.valueOf(r)));
        else
            return url.concat("?x-oss-process=image/crop,").concat("w_").concat(String.valueOf(w)).concat(",h_").concat(String.valueOf(h)).concat("/rounded-corners,r_".concat(String.valueOf(r)));

    }

    public static String getUrlWidthMaxHeight (String url,int h){
        // Unlike the resize methods above, this does not check for an existing query and always
        // starts a new one.
        if(!TextUtils.isEmpty(url)) return url.concat("?x-oss-process=image/resize,m_mfit,").concat("h_").concat(String.valueOf(h));
        return null;
    }
}
