// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which can't be had here. It checks for
// the QQ app through the package manager and hands each share to it as a system ACTION_SEND intent
// started for a result (request 10103 for QQ, 10104 for Qzone); onActivityResultData turns that
// result into the listener call: RESULT_OK completes, RESULT_CANCELED cancels, anything else fails.
// Local images go through the FileProvider whose authority createInstance was given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authorities;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context, authorities);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** req_type 1 shares a page (title, summary, targetUrl, imageUrl), 5 an image (imageLocalUrl or imageUrl). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }

    private void send(Activity activity, Bundle params, int requestCode, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appId", appId);
        intent.putExtra("req_type", params.getInt("req_type"));
        String title = params.getString("title");
        String targetUrl = params.getString("targetUrl");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(params.getString("summary"))) {
            text.append(params.getString("summary"));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (text.length() > 0) text.append('\n');
            text.append(targetUrl);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        String image = images != null && !images.isEmpty() ? images.get(0) : null;
        if (images == null) {
            Object single = params.get("imageUrl");
            if (single instanceof String) image = (String) single;
        }
        String localImage = params.getString("imageLocalUrl");
        if (localImage != null && permissionGranted) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, authorities, new File(localImage));
            } catch (IllegalArgumentException e) {
                listener.onError(new UiError(-5, "image can't be shared", e.getMessage()));
                return;
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            if (image != null) {
                intent.putExtra("imageUrl", image);
            }
            intent.setType("text/plain");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", e.getMessage()));
        }
    }
}
