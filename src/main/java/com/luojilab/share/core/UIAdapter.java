/*
 * Abstract hook a host registers in ShareConfig to display the share panel. Each overload receives
 * the activity and the list of ShareType channels and returns an AppCompatDialog. Depending on the
 * overload, it also takes platform and channel strings, a scroll offset, or a bitmap for the
 * scrolling variants.
 */
package com.luojilab.share.core;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatDialog;

import com.luojilab.share.channel.ShareType;

import java.util.ArrayList;

public abstract class UIAdapter {
    public abstract AppCompatDialog show(Activity activity, ArrayList<ShareType> listData, int scrollBottom);
    public abstract AppCompatDialog show(Activity activity, ArrayList<ShareType> listData, String platfrom, String channel, int scrollBottom);
    public abstract AppCompatDialog showWithScroll(Activity activity, ArrayList<ShareType> listData, Bitmap bitmap);
    public abstract AppCompatDialog showWithScroll(Activity activity, ArrayList<ShareType> listData, Bitmap bitmap, String platfrom, String channel, int scrollBottom);

}
