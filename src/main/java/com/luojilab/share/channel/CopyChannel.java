/*
 * Shares by putting the share data's copy text on the system clipboard. It then shows a success
 * toast and reports success to the listener, if one was given.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;

/**
 * 拷贝到剪贴板
 */

public class CopyChannel extends ShareType {

    @Override
    public void share(Activity activity, ShareListener listener) {
        ClipboardManager clipboardManager = (ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
        clipboardManager.setText(shareData.copyValue);
        showToast(activity, activity.getString(R.string.share_copy_success));

        if (listener != null) {
            listener.shareSuccess(shareData);
        }
        // Only the share dialog activity is closed after copying; any other host activity stays
        // open.
        if (activity instanceof ShareDialogActivity) {
            activity.finish();
        }
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_copy;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_copy;
    }
}
