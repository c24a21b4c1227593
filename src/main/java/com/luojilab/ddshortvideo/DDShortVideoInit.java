/*
 * Fetches playback details for a short video through the internal adapter and copies them into the
 * DDShortVideoInfo that asked. transformForMediaInfo marks the info as syncing and passes its
 * media source to the adapter. On result or error it clears the flag, then notifies first the
 * per-call callback and then any callback registered for that same info in mMediaInfoCallbacks.
 * The host adapter is supplied through registerMediaInfoAdapter, which links it into the internal
 * adapter that serves every request.
 */
package com.luojilab.ddshortvideo;

import android.util.Log;

import com.luojilab.ddshortvideo.adapter.InternalMediaInfoAdapter;
import com.luojilab.ddshortvideo.adapter.MediaInfoAdapter;
import com.luojilab.ddshortvideo.player.DDShortVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class DDShortVideoInit {

    public static final DDShortVideoInit sInstance = new DDShortVideoInit();
    private InternalMediaInfoAdapter mInternalAdapter; // 负责内部调用的Adapter
    /**
     * Callbacks keyed by video info, so a listener registered here hears about every fetch of that
     * info, whoever started it; lookup follows DDShortVideoInfo's equals and hashCode.
     */
    private Map<DDShortVideoInfo, MediaInfoAdapter.Callback> mMediaInfoCallbacks;

    public DDShortVideoInit() {
        mInternalAdapter = new InternalMediaInfoAdapter();
        mMediaInfoCallbacks = new HashMap<>();
    }

    /**
     * 注册
     * @param adapter 宿主提供的Adapter
     */
    public void registerMediaInfoAdapter(MediaInfoAdapter adapter) {
        mInternalAdapter.linkAdapter(adapter);
    }

    /**
     * 请求媒资信息
     * @param callback 回调
     */
    public void transformForMediaInfo(DDShortVideoInfo shortVideoInfo,
                                      MediaInfoAdapter.Callback callback) {
        // A second request while one is in flight returns at once and its callback is never
        // called, though a registered callback still hears the outcome of the first request.
        if (shortVideoInfo.isSyncing()) {
            return;
        }

        shortVideoInfo.setSyncing(true);

        mInternalAdapter.getMediaInfo(shortVideoInfo.getMediaSource(), new MediaInfoAdapter.Callback() {
            @Override
            public void onGetVideoInfoResult(final DDShortVideoInfo ddShortVideoInfo) {
                // Clearing the flag before any callback runs lets a callback start a new fetch for
                // the same info without being dropped by the syncing check.
                shortVideoInfo.setSyncing(false);
                // Only the token, video id and play URL are copied; both callbacks receive the
                // caller's own info object, not the one the adapter returned.
                shortVideoInfo.setPlayAuthToken(ddShortVideoInfo.getPlayAuthToken());
                shortVideoInfo.setVideoId(ddShortVideoInfo.getVideoId());
                shortVideoInfo.setPlayUrl(ddShortVideoInfo.getPlayUrl());
                Log.d(DDShortVideoPlayerManager.TAG, "返回播放信息:" + shortVideoInfo);

                if (callback != null) {
                    callback.onGetVideoInfoResult(shortVideoInfo);
                }

                MediaInfoAdapter.Callback linkCallback = mMediaInfoCallbacks.get(shortVideoInfo);
                if (linkCallback != null) {
                    linkCallback.onGetVideoInfoResult(shortVideoInfo);
                }
            }

            @Override
            public void onGetVideoInfoError(int errorCode) {
                shortVideoInfo.setSyncing(false);
                Log.d(DDShortVideoPlayerManager.TAG, "获取播放信息失败:" + shortVideoInfo);

                if (callback != null) {
                    callback.onGetVideoInfoError(errorCode);
                }

                MediaInfoAdapter.Callback linkCallback = mMediaInfoCallbacks.get(shortVideoInfo);
                if (linkCallback != null) {
                    linkCallback.onGetVideoInfoError(errorCode);
                }
            }
        });
    }

    /**
     * 注册回调
     */
    public void registerMediaInfoCallback(DDShortVideoInfo shortVideoInfo,
                                          MediaInfoAdapter.Callback callback) {
        mMediaInfoCallbacks.put(shortVideoInfo, callback);
    }

    /**
     * 取消注册回调
     */
    public void unregisterMediaInfoCallback(DDShortVideoInfo shortVideoInfo) {
        mMediaInfoCallbacks.remove(shortVideoInfo);
    }
}
