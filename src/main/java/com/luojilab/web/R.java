package com.luojilab.web;

public final class R {
    private R() {

    }

    public static final class layout {
        public static final int web_activity_main = 2131493171;

        private layout() {
        }
    }

    public static final class id {
        public static final int flVideoContainer = 2131296717;
        public static final int webview = 2131297513;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755307;

        private string() {
        }
    }
}
