// Stand-in for the Youdao Note SDK (com.youdao.note.sdk.openapi), which can't be had here.
// The API it makes checks for the Youdao Note app through the package manager and hands each note to
// it as a system ACTION_SEND intent (title, HTML text).
package com.youdao.note.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class YNoteAPIFactory {
    public static final String YNOTE_PACKAGE = "com.youdao.note";

    public static IYNoteAPI getYNoteAPI(Context context, String appKey) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static class Api implements IYNoteAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean isYNoteAppSupportAPI() {
            try {
                context.getPackageManager().getPackageInfo(YNOTE_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isRegistered() {
            return registered;
        }

        @Override
        public boolean registerApp() {
            registered = isYNoteAppSupportAPI();
            return registered;
        }

        @Override
        public boolean sendRequest(SendNoteRequest request) {
            if (!registered || request == null || request.getYNoteContent() == null) {
                return false;
            }
            YNoteContent content = request.getYNoteContent();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(YNOTE_PACKAGE);
            intent.setType("text/html");
            intent.putExtra("appKey", appKey);
            intent.putExtra(Intent.EXTRA_TITLE, content.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, content.getHtml());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
