/*
 * Gates short-video preloading behind the "short_video_enable_strategy" setting and forwards calls
 * to the static VolcEngineStrategy. When the setting is false, every method does nothing and
 * renderFrame returns false. setItems replaces the engine's media source list, while appendItems
 * adds to it. Both convert VideoItems with toMediaSources(items, false). renderFrame has the
 * engine draw a frame of the view's data source onto its surface, then uses the width and height
 * written back to set the view's aspect ratio.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import com.bytedance.playerkit.player.playback.DisplayModeHelper;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.volcengine.VolcEngineStrategy;
import com.bytedance.volc.vod.scenekit.VideoSettings;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;

import java.util.List;

public class ShortVideoStrategy {

    /**
     * 开启预加载策略
     *
     * @param enabled true=开启策略，false=关闭策略
     */
    public static void setEnabled(boolean enabled) {
        if (VideoSettings.booleanValue("short_video_enable_strategy")) {
            VolcEngineStrategy.setEnabled(1, enabled);
        }
    }

    /**
     * 设置视频列表数据
     *
     * @param items 视频列表数据
     */
    public static void setItems(List<VideoItem> items) {
        if (VideoSettings.booleanValue("short_video_enable_strategy")) {
            // A null list returns early, so the engine keeps whatever sources it already had.
            if (items == null) {
                return;
            }
            VolcEngineStrategy.setMediaSources(VideoItem.toMediaSources(items, false));
        }
    }

    /**
     * 给预加载策略添加列表数据
     *
     * @param items 视频列表数据
     */
    public static void appendItems(List<VideoItem> items) {
        if (VideoSettings.booleanValue("short_video_enable_strategy")) {
            if (items == null) {
                return;
            }
            VolcEngineStrategy.addMediaSources(VideoItem.toMediaSources(items, false));
        }
    }

    /**
     * 触发渲染第一帧的操作
     *
     * @param videoView 正在播放的videoView，从它获取数据源
     * @return true=已渲染且获得有效的视频宽高，false=未执行或宽高无效
     */
    public static boolean renderFrame(VideoView videoView) {
        if (!VideoSettings.booleanValue("short_video_enable_strategy")) {
            return false;
        }
        if (videoView == null) {
            return false;
        }
        // This is an out-parameter that the engine fills as {width, height}. If the engine writes
        // nothing, it stays {0, 0}.
        int[] wh = new int[2];
        VolcEngineStrategy.renderFrame(videoView.getDataSource(), videoView.getSurface(), wh);
        int videoWidth = wh[0];
        int videoHeight = wh[1];
        // A 1080x1920 result sets the ratio and returns true. A zero or negative dimension means
        // no usable frame, so the aspect ratio is left untouched.
        if (videoWidth > 0 && videoHeight > 0) {
            videoView.setDisplayAspectRatio(DisplayModeHelper.calDisplayAspectRatio(videoWidth, videoHeight, 0f));
            return true;
        }
        return false;
    }
}
