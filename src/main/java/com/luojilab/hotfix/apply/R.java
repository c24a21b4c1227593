package com.luojilab.hotfix.apply;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755307;

        private string() {
        }
    }
}
