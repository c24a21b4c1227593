// Stand-in for the Volcengine player kit's initialiser, which can't be had here. It keeps the settings the
// stand-in players read (track selector, subtitle selector, cache key factory). The licence named in
// AppInfo is kept and never checked: the stand-in has no licence manager to pass.
package com.bytedance.playerkit.player.volcengine;

import android.content.Context;

import com.bytedance.playerkit.player.cache.CacheKeyFactory;
import com.bytedance.playerkit.player.source.TrackSelector;

import java.io.File;

public class VolcPlayerInit {

    private static Context sContext;
    private static AppInfo sAppInfo;
    private static CacheKeyFactory sCacheKeyFactory = CacheKeyFactory.DEFAULT;
    private static TrackSelector sTrackSelector;
    private static VolcSubtitleSelector sSubtitleSelector;

    public static void init(Context context, AppInfo appInfo, CacheKeyFactory cacheKeyFactory,
                            TrackSelector trackSelector, VolcSubtitleSelector subtitleSelector) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppInfo = appInfo;
        sCacheKeyFactory = cacheKeyFactory != null ? cacheKeyFactory : CacheKeyFactory.DEFAULT;
        sTrackSelector = trackSelector;
        sSubtitleSelector = subtitleSelector;
    }

    public static Context context() {
        return sContext;
    }

    public static AppInfo appInfo() {
        return sAppInfo;
    }

    public static CacheKeyFactory cacheKeyFactory() {
        return sCacheKeyFactory;
    }

    public static TrackSelector trackSelector() {
        return sTrackSelector;
    }

    public static VolcSubtitleSelector subtitleSelector() {
        return sSubtitleSelector;
    }

    /**
     * The media cache folder, cacheDir/video_cache (the folder the application creates at start).
     */
    public static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "video_cache");
    }

    public static class AppInfo {
        public final String appId;
        public final String appName;
        public final String appRegion;
        public final String appChannel;
        public final String appVersion;
        public final String licenseUri;

        private AppInfo(Builder b) {
            appId = b.appId;
            appName = b.appName;
            appRegion = b.appRegion;
            appChannel = b.appChannel;
            appVersion = b.appVersion;
            licenseUri = b.licenseUri;
        }

        public static class Builder {
            private String appId;
            private String appName;
            private String appRegion;
            private String appChannel;
            private String appVersion;
            private String licenseUri;

            public Builder setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder setAppName(String appName) {
                this.appName = appName;
                return this;
            }

            public Builder setAppRegion(String appRegion) {
                this.appRegion = appRegion;
                return this;
            }

            public Builder setAppChannel(String appChannel) {
                this.appChannel = appChannel;
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public Builder setLicenseUri(String licenseUri) {
                this.licenseUri = licenseUri;
                return this;
            }

            public AppInfo build() {
                return new AppInfo(this);
            }
        }
    }
}
