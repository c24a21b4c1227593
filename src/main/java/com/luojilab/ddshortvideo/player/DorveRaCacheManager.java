/*
 * Matches video players to the videos currently on screen and drives preloading of upcoming ones.
 * prepareShortVideoPlayers asks the ActiveShortVideoProvider for the active items, so
 * setActiveShortVideoProvider must be called first. It reuses cached players by index, then
 * borrows players from the provider, then creates new ones. Finally it resets unused borrowed
 * players and releases cached players whose index has left the screen. Created players are
 * released; borrowed ones are only reset, and only when their owner id equals this manager's
 * hashCode. preloadShortVideos starts id-based preloads through ShortVideoPreLoader and cancels
 * those dropped since the previous call.
 */
package com.luojilab.ddshortvideo.player;

import android.text.TextUtils;
import android.util.Log;

import com.luojilab.ddshortvideo.DDShortVideoInit;
import com.luojilab.ddshortvideo.adapter.MediaInfoAdapter;
import com.luojilab.ddshortvideo.preload.ShortVideoPreLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存播放页面可见视频的player
 * <p>
 * 采用策略是我们执行一次新的索引列表搜索，排除掉可用的，就是需要销毁的。
 * 我们将可用的视频分为三类，绑定数据，更换数据，新增创建播放器，采用顺序是
 * 绑定数据->更换数据->新增创建播放器。
 */
public class DorveRaCacheManager {
    
    /**
     * Players this manager created, keyed by video index. Only these are released here.
     */
    private Map<Integer, DDShortVideoPlayer> mCachedActiveShortVideoPlayers = new HashMap<>();
    /**
     * Players borrowed from the provider, keyed by video index. They are reset, never released.
     */
    private Map<Integer, DDShortVideoPlayer> mProvidedShortVideoPlayers = new HashMap<>();
    /**
     * The list from the previous preloadShortVideos call, held by reference. The next call
     * compares against it with contains.
     */
    private List<DDShortVideoInfo> mLastPreloads = new ArrayList<>(0);
    private ActiveShortVideoProvider mActiveVideoProvider;
    
    public void setActiveShortVideoProvider(ActiveShortVideoProvider provider) {
        mActiveVideoProvider = provider;
    }
    
    /**
     * Players enter the cache only in prepareShortVideoPlayers, so asking for an index that was
     * not prepared there throws.
     */
    public DDShortVideoPlayer getActiveShortVideoPlayer(int videoIndex) {
        DDShortVideoPlayer shortVideoPlayer = mCachedActiveShortVideoPlayers.get(videoIndex);
        if (shortVideoPlayer == null || shortVideoPlayer.getActiveShortVideo() == null) {
            throw new RuntimeException("状态异常，无法获取active payer:" + videoIndex);
        }
        return shortVideoPlayer;
    }
    
    public void preloadShortVideos(List<DDShortVideoInfo> videoInfos) {
        
        // Must run before mLastPreloads is replaced, since cancelling compares the new list
        // against the old one.
        cancelInvalidPreloads(videoInfos);
        
        mLastPreloads = videoInfos;
        
        MediaInfoAdapter.Callback preloadCallback = new MediaInfoAdapter.Callback() {
            @Override
            public void onGetVideoInfoResult(DDShortVideoInfo shortVideoInfo) {
                Log.d("preloadVd", "开始预缓存音频:" + shortVideoInfo);
                final String vid = shortVideoInfo.getVideoId();
                String playAuth = shortVideoInfo.getPlayAuthToken();
                // A resolved entry that lacks either the id or the token is dropped without
                // preloading.
                if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(playAuth)) {
                    ShortVideoPreLoader.getInstance().startPreloadByVid(vid, playAuth);
                }
            }
            
            @Override
            public void onGetVideoInfoError(int errorCode) {
            
            }
        };
        
        for (DDShortVideoInfo preloadShortVideo : videoInfos) {
            String videoId = preloadShortVideo.getVideoId();
            String vidPlayAuth = preloadShortVideo.getPlayAuthToken();
            String onLineUrl = preloadShortVideo.getPlayUrl();
            if (!TextUtils.isEmpty(onLineUrl)) {
                // 已有播放地址，不预加载缓存
                continue;
            }
            // An entry that already has an id and a token is handled synchronously through the
            // same callback. Otherwise DDShortVideoInit resolves it and may answer later.
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(vidPlayAuth)) {
                preloadCallback.onGetVideoInfoResult(preloadShortVideo);
            } else {
                Log.d("preloadVd", "开始预请求媒体信息:" + preloadShortVideo);
                DDShortVideoInit.sInstance.transformForMediaInfo(preloadShortVideo, preloadCallback);
            }
        }
    }
    
    private void cancelInvalidPreloads(List<DDShortVideoInfo> videoInfos) {
        // 干掉不存在的
        for (DDShortVideoInfo lastPreload : mLastPreloads) {
            // Only entries absent from the new list, and only those holding both an id and a
            // token, get a cancel call.
            if (!videoInfos.contains(lastPreload)) {
                String videoId = lastPreload.getVideoId();
                String vidPlayAuth = lastPreload.getPlayAuthToken();
                if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(vidPlayAuth)) {
                    ShortVideoPreLoader.getInstance().cancelPreloadByVid(videoId);
                    Log.d("preloadVd", "取消预缓存音频:" + lastPreload);
                }
            }
        }
    }
    
    public void cancelPreloadShortVideos() {
        // An empty list makes every previous preload count as dropped.
        cancelInvalidPreloads(Collections.<DDShortVideoInfo>emptyList());
    }
    
    public void releaseCachePlayers(List<Integer> activeVideos) {
        Iterator<Integer> iterator = activeVideos.iterator();
        while (iterator.hasNext()) {
            int activeVideo = iterator.next();
            DDShortVideoPlayer providedPlayer = mProvidedShortVideoPlayers.remove(activeVideo);
            // A borrowed player is reset only if this manager bound it last, so a player another
            // owner has since bound is left alone.
            if (providedPlayer != null && providedPlayer.getOwnerId() == this.hashCode()) {
                providedPlayer.resetVideoPlayerState();
            }
            DDShortVideoPlayer activePlayer = mCachedActiveShortVideoPlayers.remove(activeVideo);
            if (activePlayer != null) {
                activePlayer.release();
            }
        }
        mLastPreloads.clear();
    }
    
    /**
     * 释放全部缓存的播放器
     */
    public void releaseCachePlayers() {
        
        for (DDShortVideoPlayer providedShortVideoPlayer : mProvidedShortVideoPlayers.values()) {
            if (providedShortVideoPlayer.getOwnerId() != this.hashCode()) {
                continue;
            }
            providedShortVideoPlayer.resetVideoPlayerState();
        }
        mProvidedShortVideoPlayers.clear();
        
        for (DDShortVideoPlayer activeShortVideoPlayer : mCachedActiveShortVideoPlayers.values()) {
            activeShortVideoPlayer.release();
        }
        mCachedActiveShortVideoPlayers.clear();
        mLastPreloads.clear();
    }
    
    public void prepareShortVideoPlayers() {
        
        List<ActiveShortVideoItem> activeVideos = mActiveVideoProvider.getActiveShortVideo();
        
        // Starts as a copy of every cached player. Indexes still on screen are removed during the
        // first pass, and whatever remains is released at the end.
        HashMap<Integer, DDShortVideoPlayer> inActivePlayers = new HashMap<>(mCachedActiveShortVideoPlayers);
        
        // Iterates backwards so that activeVideos.remove(i) does not shift items not yet visited.
        // This also removes handled items from the list the provider returned.
        for (int i = activeVideos.size() - 1; i >= 0; i--) {
            ActiveShortVideoItem activeShortVideo = activeVideos.get(i);
            int videoIndex = activeShortVideo.getVideoIndex();
            DDShortVideoPlayer activePlayer = mCachedActiveShortVideoPlayers.get(videoIndex);
            if (activePlayer != null && activePlayer.getActiveShortVideo() != null) {
                inActivePlayers.remove(videoIndex); // 销毁剩余的不需要播放视频
                // Binding and prepare happen only when needReBindActiveShortVideo reports true, so
                // an unchanged item keeps its running player.
                if (activePlayer.needReBindActiveShortVideo(activeShortVideo)) {
                    activePlayer.bindActiveShortVideo(activeShortVideo, this.hashCode());
                    activePlayer.prepare();
                }
                activeVideos.remove(i);
            }
        }
        // 第二次先使用剩余的播放器来
        List<DDShortVideoPlayer> remainderPlayers = new ArrayList<>(mProvidedShortVideoPlayers.values());
        
        // Items left here have no usable cached player. A borrowed player is tried first, and only
        // if the provider has none is a new player created.
        for (ActiveShortVideoItem activeShortVideo : activeVideos) {
            DDShortVideoPlayer provide = getProvideShortVideoPlayer(activeShortVideo);
            if (provide != null) {
                // Taking the player out of remainderPlayers keeps it from being reset in the loop
                // below.
                remainderPlayers.remove(provide);
                if (provide.needReBindActiveShortVideo(activeShortVideo)) {
                    provide.bindActiveShortVideo(activeShortVideo, this.hashCode());
                    provide.prepare();
                }
            } else {
                // 需要新建的播放实例
                DDShortVideoPlayer activeShortVideoPlayer = new DDShortVideoPlayer();
                // Caching the new player lets later calls reuse it by index and release it once
                // that index leaves the screen.
                mCachedActiveShortVideoPlayers.put(activeShortVideo.getVideoIndex(), activeShortVideoPlayer);
                Log.d("VideoManager", "创建payer 实例:" + activeShortVideoPlayer.hashCode());
                activeShortVideoPlayer.bindActiveShortVideo(activeShortVideo, this.hashCode());
                activeShortVideoPlayer.prepare();
            }
        }
        
        // Borrowed players not used this round, and bound last by this manager, are reset, not
        // released, since the provider owns them.
        while (remainderPlayers.size() > 0) {
            DDShortVideoPlayer player = remainderPlayers.remove(0);
            if (player.getOwnerId() != this.hashCode()) {
                continue;
            }
            player.resetVideoPlayerState();
            Log.d("VideoManager", "resetVideoPlayerState for provideVideoPlayers,实例:" + player.hashCode());
        }
        
        // Example: cached indexes 3, 4 and 5 with active indexes 4, 5 and 6. The first pass keeps
        // 4 and 5, index 6 gets a borrowed or new player, and the player for 3 is removed and
        // released here.
        for (Map.Entry<Integer, DDShortVideoPlayer> integerShortVideoPlayerEntry : inActivePlayers.entrySet()) {
            int index = integerShortVideoPlayerEntry.getKey();
            mCachedActiveShortVideoPlayers.remove(index);
            DDShortVideoPlayer player = integerShortVideoPlayerEntry.getValue();
            player.release();
            Log.d("VideoManager", "resetVideoPlayerState for inActivePlayers,实例:" + player.hashCode());
        }
    }
    
    /**
     * Looks in the borrowed map first, then asks the provider and remembers a non-null answer. A
     * null result tells the caller to create a new player.
     */
    private DDShortVideoPlayer getProvideShortVideoPlayer(ActiveShortVideoItem activeShortVideo) {
        int videoIndex = activeShortVideo.getVideoIndex();
        DDShortVideoPlayer shortVideoPlayer = mProvidedShortVideoPlayers.get(videoIndex);
        if (shortVideoPlayer != null) {
            return shortVideoPlayer;
        }
        shortVideoPlayer = mActiveVideoProvider.getActivePlayer(videoIndex);
        if (shortVideoPlayer != null) {
            mProvidedShortVideoPlayers.put(videoIndex, shortVideoPlayer);
        }
        return shortVideoPlayer;
    }
    
    public interface ActiveShortVideoProvider {
        List<ActiveShortVideoItem> getActiveShortVideo();
        
        DDShortVideoPlayer getActivePlayer(int videoIndex);
    }
    
    
}
