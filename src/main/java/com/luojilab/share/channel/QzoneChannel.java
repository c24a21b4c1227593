/*
 * Shares to Qzone through the Tencent SDK and shows a progress dialog while the request runs.
 * nextStep requires an image. It then either shares a webpage with title, summary and link, or
 * publishes the image alone when shareQQStyle is 1. Each path keeps its listener in a field so
 * onActivityResult can route SDK results to the one that matches shareQQStyle. The webpage
 * listener only hides the dialog and toasts the result, while TauthListener reports to the share
 * listener.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.luojilab.share.R;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QzoneChannel extends QQShare{
    /**
     * Kept by nextStep so TauthListener can resolve its failure string.
     */
    private Activity activity;
    private TauthListener tauthListener;
    private IUiListener qzoneListener;

    public QzoneChannel(BaseImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    protected void nextStep(final Activity activity) {
        this.activity = activity;
        // Without an image there is no Qzone share: it shows a toast, with no dialog and no
        // listener status.
        if (TextUtils.isEmpty(getImg())) {
            ShareConfig.getInstance().getShareListener().toast(activity.getString(R.string.share_no_pic_fail));
            return;
        }

        final Bundle params = new Bundle();
        // A new dialog is made on each call and stored in the public progressDialog field that
        // both listeners read.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.share_deal_sending));
        progressDialog.show();
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getImg());
        if (shareQQStyle != 1) {
            params.putInt("req_type", 1);
            // A blank title falls back to app_name.
            String title = TextUtils.isEmpty(getTitle())?activity.getString(R.string.app_name) : getTitle();
            params.putString("title", title);
            params.putString("summary", getContent());
            params.putString("targetUrl", getLink());
            params.putStringArrayList("imageUrl", imageUrls);
            // The same object is stored in qzoneListener and passed to the SDK, so
            // onActivityResult can route results back to it.
            tencent.shareToQzone(activity, params, qzoneListener = new IUiListener() {

                // A Handler made without arguments binds to the looper of the thread that runs
                // nextStep, so showResult's dialog and toast work runs on that thread.
                Handler handler = new Handler();

                @Override
                public void onCancel() {
                    // Cancelling only hides the dialog, with no toast and no listener call.
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }

                @Override
                public void onComplete(Object results) {
                    // The activity is held through a weak reference, so a collected host just
                    // skips the toast.
                    showResult(true, new WeakReference<Activity>(activity), handler);
                }

                @Override
                public void onError(UiError e) {
                    showResult(false, new WeakReference<Activity>(activity), handler);
                }

                @Override
                public void onWarning(int status) {
                }
            });
        } else {
            params.putInt("req_type", 3);
            params.putStringArrayList("imageUrl", imageUrls);
            tauthListener = new TauthListener();
            tencent.publishToQzone(activity, params, tauthListener);
        }
    }


    /**
     * Hides the dialog if it is still showing and toasts share_success or share_failed while the
     * activity is still reachable. The share listener is not called on this path.
     */
    private void showResult(final boolean isSuccessful, final WeakReference<Activity> ref, Handler handler) {
        handler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
                if (ref != null && ref.get() != null) {
                    ShareConfig.getInstance().getShareListener().toast(ref.get().getString(isSuccessful ? R.string.share_success : R.string.share_failed));
                }
            }
        });
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_qzone;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_qq_qzone;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch must match the one nextStep took, because each listener field is set only on
        // its own path.
        if (shareQQStyle != 1) {
            super.onActivityResult(requestCode, resultCode, data);
            if (tencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qzoneListener);
            }
        } else {
            if (tencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, tauthListener);
            }
        }
    }


    // ProgressDialog
    public ProgressDialog progressDialog;

    /**
     * Reports to the share listener and hides the progress dialog.
     */
    private class TauthListener implements IUiListener {

        Handler handler = new Handler();

        @Override
        public void onCancel() {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            //取消
            if (listener != null) {
                listener.shareCancel(shareData);
            }
        }

        @Override
        public void onComplete(Object results) {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            if (listener != null) {
                listener.shareSuccess(shareData);
            }
        }

        @Override
        public void onError(UiError e) {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            if (listener != null) {
                // The failure text comes from the activity stored by nextStep. UiError details are
                // not passed on.
                listener.shareFail(shareData, activity.getString(R.string.share_failed));
            }
        }

        @Override
        public void onWarning(int status) {

        }
    }


}
