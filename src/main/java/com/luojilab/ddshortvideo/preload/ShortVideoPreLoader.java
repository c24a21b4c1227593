/*
 * Starts and cancels background preloading of short videos by video id through TTVideoEngine. One
 * shared instance builds a PreloaderVidItem that asks for the first 512 KB at SuperHigh
 * resolution. It attaches a listener that logs the outcome and then queues the item with
 * TTVideoEngine.addTask. When the engine reports that the video model has been fetched, the
 * listener replaces the item's resolution with the one the engine picks from that model.
 * Cancelling passes the same vid string back to the engine.
 */
package com.luojilab.ddshortvideo.preload;

import android.util.Log;

import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener;
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo;
import com.ss.ttvideoengine.PreloaderVidItem;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.Arrays;

public class ShortVideoPreLoader {
    public static final String TAG = "ShortVideoPreLoader";
    /**
     * 512 × 1024 = 524288 bytes, passed to every preload item as its size.
     */
    public static final int PRELOAD_VIDEO_SIZE = 512*1024;//预加载视频大小
    public static final Resolution PRELOAD_VIDEO_RESOLUTION = Resolution.SuperHigh;//预加载视频分辨率

    /**
     * Created once when the class loads, so getInstance never returns null and needs no lazy
     * setup.
     */
    private static ShortVideoPreLoader  sShortVideoPreLoader = new ShortVideoPreLoader();

    public static ShortVideoPreLoader getInstance(){
        return sShortVideoPreLoader;
    }

    /**
     * 按vid预加载
     * @param vid
     * @param authInfo
     */
    public void startPreloadByVid(final String vid, String authInfo){
        Resolution resolution = PRELOAD_VIDEO_RESOLUTION;
        Log.d(TAG, "预加载开始. vid = " + vid + ",resolution:" + resolution);
        // The item is final so the anonymous listener can reach it and rewrite its resolution
        // after the model arrives.
        final PreloaderVidItem vidItem = new PreloaderVidItem(vid, authInfo,resolution, PRELOAD_VIDEO_SIZE,false);
        vidItem.setCallBackListener(new IPreLoaderItemCallBackListener() {
            @Override
            public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
                if (info == null) {
                    return;
                }
                // Only the four keys below are handled; any other key falls through the switch and
                // does nothing.
                switch (info.getKey()) {
                    case 2: // 缓存完成
                    {
                        DataLoaderHelper.DataLoaderTaskProgressInfo preloadDataInfo = info.preloadDataInfo;
                        if (preloadDataInfo != null) {
                            String mKey = preloadDataInfo.mKey;
                            String mVideoId = preloadDataInfo.mVideoId;
                            String mLocalFilePath = preloadDataInfo.mLocalFilePath;
                            long mMediaSize = preloadDataInfo.mMediaSize;
                            long mCacheSizeFromZero = preloadDataInfo.mCacheSizeFromZero;
                            Log.d(TAG, "预加载成功. vid = " + vid + ",resolution:" + resolution);
                        }
                    }
                    break;
                    case 5: // 取消
                        Log.d(TAG, "预加载被取消. vid = " + vid + ",resolution:" + resolution);
                        break;
                    case 3: // 失败
                        Log.d(TAG, "预加载失败. vid = " + vid + ",resolution:" + resolution);
                        break;
                    case 4: { // 获取 videoModel 结束
                        VideoModel model = info.fetchVideoModel;
                        // With no model there is nothing to choose from, so the item keeps the
                        // requested resolution and nothing is logged.
                        if (model == null) {
                            return;
                        }
                        // Starts from the requested SuperHigh and lets the engine return the
                        // resolution it selects for this model; the log line lists every
                        // resolution the model supports for comparison.
                        Resolution getRes = TTVideoEngine.findDefaultResolution(info.fetchVideoModel, resolution);
                        Log.d(TAG, "预加载获取 videoModel结束. vid = " + vid + " resolution = " + resolution + " selected = " + getRes + " all = " + Arrays.toString(model.getSupportResolutions()));
                        vidItem.mResolution = getRes;
                    }
                    break;
                }
            }
        });
        TTVideoEngine.addTask(vidItem);
    }

    /**
     * Cancellation is keyed only by the video id, the same string startPreloadByVid used to build
     * the item.
     */
    public void cancelPreloadByVid(String vid){
        TTVideoEngine.cancelPreloadTaskByVideoId(vid);
    }
}
