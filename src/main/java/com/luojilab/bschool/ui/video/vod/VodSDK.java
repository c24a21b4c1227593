/*
 * Sets up the video player library once and keeps the given context in a static field, which
 * context() reads back later. init switches player logging on or off from the app debug flag. It
 * builds the app info from its arguments. It then hands the library a custom track selector and
 * the library's subtitle selector. The track selector runs on each selection and reads the network
 * type again each time, so the quality it picks follows the connection at that moment.
 */
package com.luojilab.bschool.ui.video.vod;

import android.content.Context;

import com.bytedance.playerkit.player.cache.CacheKeyFactory;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.player.source.TrackSelector;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.player.volcengine.VolcSubtitleSelector;
import com.bytedance.playerkit.utils.L;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;

import java.util.List;

public class VodSDK {
    /**
     * Set only by init, so context() returns null until init has run.
     */
    private static Context sContext;

    public static Context context() {
        return sContext;
    }

    public static void init(Context context, String appId, String appName, String appChannel, String appVersion,
                            String appRegion, String licenseUri) {
        sContext = context;
        // Player logging follows the app's debug configuration.
        L.ENABLE_LOG = SYB_Config.isDebug;
        VolcPlayerInit.AppInfo info = new VolcPlayerInit.AppInfo.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setAppRegion(appRegion)
                .setAppChannel(appChannel)
                .setAppVersion(appVersion)
                .setLicenseUri(licenseUri)
                .build();
        /**
         * 选择播放的Track: 非wifi环境选择360P, 否则选择480P, 都没有时播放第一个Track
         * */
        TrackSelector trackSelector = new TrackSelector() {
            @Override
            public Track selectTrack(int trackType, int index, List<Track> tracks, MediaSource source) {
                // Off wifi, the first 360 track wins, else the first 480 track; on wifi, the first
                // 480 track wins. For example, tracks [480, 360] off wifi return 360.
                Track track480 = null;
                for (Track track : tracks) {
                    Quality quality = track.getQuality();
                    // Tracks with a null quality are skipped in the scan, and the network type is
                    // fetched again for each track that has one.
                    if (quality != null) {
                        //非wifi环境优先播放360P
                        if (!DDNetworkUtils.getNetworkType(BaseApplication.getApp()).equals("wifi") && quality.getQualityRes() == 360) {
                            return track;
                        } else if (quality.getQualityRes() == 480 && track480 == null) {
                            // Only the first 480 track is kept; later 480 tracks cannot replace
                            // it.
                            track480 = track;
                        }
                    }
                }
                if (track480 != null) {
                    return track480;
                }
                // Fallback example: tracks [720, 1080] on wifi return 720. An empty list makes
                // get(0) throw IndexOutOfBoundsException.
                return tracks.get(0);
            }
        };
        /**
         * 字幕选择使用[VolcSubtitleSelector]
         * */
        VolcPlayerInit.init(
                context,
                info,
                CacheKeyFactory.DEFAULT,
                trackSelector, new VolcSubtitleSelector());
    }

}
