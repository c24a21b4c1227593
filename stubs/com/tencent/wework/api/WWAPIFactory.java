// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// The API it makes checks for the WeCom app through the package manager and hands each message to
// it as a system ACTION_SEND intent (text and links as text, images and files as a stream). WeCom
// sends no answer back through an intent, so the handler is never called.
package com.tencent.wework.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WWAPIFactory {
    public static final String WW_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(Context context) {
        return new Api(context);
    }

    private static class Api implements IWWAPI {
        private final Context context;
        private String schema;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String schema) {
            this.schema = schema;
            return !TextUtils.isEmpty(schema);
        }

        @Override
        public boolean isWWAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WW_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWWAppSupportAPI() {
            Intent probe = new Intent(Intent.ACTION_SEND).setPackage(WW_PACKAGE).setType("text/plain");
            return isWWAppInstalled() && context.getPackageManager().resolveActivity(probe, 0) != null;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!(message instanceof WWBaseMessage) || !isWWAppInstalled()) {
                return false;
            }
            WWBaseMessage base = (WWBaseMessage) message;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WW_PACKAGE);
            intent.putExtra("schema", schema);
            intent.putExtra("appPkg", base.appPkg);
            intent.putExtra("appName", base.appName);
            intent.putExtra("appId", base.appId);
            intent.putExtra("agentId", base.agentId);
            if (message instanceof WWMediaText) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((WWMediaText) message).text);
            } else if (message instanceof WWMediaLink) {
                WWMediaLink link = (WWMediaLink) message;
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, link.title);
                intent.putExtra(Intent.EXTRA_TEXT, link.webpageUrl);
                intent.putExtra("description", link.description);
                intent.putExtra("thumbUrl", link.thumbUrl);
            } else if (message instanceof WWMediaImage) {
                WWMediaImage image = (WWMediaImage) message;
                File file = new File(context.getCacheDir(), "wwshare.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(image.fileData);
                } catch (IOException e) {
                    return false;
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE, image.fileName);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else if (message instanceof WWMediaFile) {
                WWMediaFile file = (WWMediaFile) message;
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, file.fileName);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.filePath)));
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
