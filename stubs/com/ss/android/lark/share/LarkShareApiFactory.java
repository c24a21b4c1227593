// Stand-in for the Lark (Feishu) open-platform share SDK, which can't be had here.
// The API it makes checks for the Lark app through the package manager and hands each request to it
// as a system ACTION_SEND intent: text and web pages as text, images as a stream of the image bytes.
package com.ss.android.lark.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ss.android.lark.share.message.LarkImageMessage;
import com.ss.android.lark.share.message.LarkMediaMessage;
import com.ss.android.lark.share.message.LarkTextMessage;
import com.ss.android.lark.share.message.LarkWebpageMessage;
import com.ss.android.lark.share.message.SendMessageToLark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LarkShareApiFactory {
    public static final String LARK_PACKAGE = "com.ss.android.lark";

    public static ILarkShareApi createLarkShareApi(Context context) {
        return new Api(context);
    }

    private static class Api implements ILarkShareApi {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isLarkAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(LARK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isLarkSupportAPI() {
            Intent probe = new Intent(Intent.ACTION_SEND).setPackage(LARK_PACKAGE).setType("text/plain");
            return isLarkAppInstalled() && context.getPackageManager().resolveActivity(probe, 0) != null;
        }

        @Override
        public boolean sendReq(SendMessageToLark.Req req) {
            if (req == null || req.mMediaMessage == null || req.mMediaMessage.mMediaObject == null) {
                return false;
            }
            LarkMediaMessage.IMediaObject object = req.mMediaMessage.mMediaObject;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(LARK_PACKAGE);
            if (object instanceof LarkTextMessage) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((LarkTextMessage) object).mText);
            } else if (object instanceof LarkWebpageMessage) {
                LarkWebpageMessage page = (LarkWebpageMessage) object;
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, page.mTitle);
                intent.putExtra(Intent.EXTRA_TEXT, page.mUrl);
                intent.putExtra("content", page.mContent);
                intent.putExtra("iconData", page.mIconData);
            } else if (object instanceof LarkImageMessage) {
                byte[] data = ((LarkImageMessage) object).mImageData;
                if (data == null) {
                    return false;
                }
                File file = new File(context.getCacheDir(), "larkshare.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    return false;
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
