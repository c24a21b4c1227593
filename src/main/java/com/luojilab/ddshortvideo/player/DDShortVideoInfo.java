/*
 * Carries what is needed to play one video: either a direct play URL, or a video id with a play
 * auth token. It also holds an opaque media source and a syncing flag that the business layer
 * sets. DorveRaCacheManager skips entries that have a URL, preloads entries that have both id and
 * token, and sends the rest for resolution.
 */
package com.luojilab.ddshortvideo.player;

import java.io.Serializable;

/**
 * Equality is identity, which DorveRaCacheManager relies on when comparing preload lists.
 * Serializing requires mMediaSource to be Serializable too, or writeObject throws.
 */
@SuppressWarnings("unused")
public class DDShortVideoInfo implements Serializable {
    /**
     * 是否在同步数据,业务需要主动更新
     */
    private boolean mIsSyncing;
    private String mPlayUrl;
    /**
     * Stored and printed in toString, but never inspected by this class.
     */
    private Object mMediaSource;
    /**
     * Preloading by video id needs both this token and mVideoId to be non-empty.
     */
    private String mPlayAuthToken;
    private String mVideoId;
    
    public boolean isSyncing() {
        return mIsSyncing;
    }
    
    public void setSyncing(boolean syncing) {
        mIsSyncing = syncing;
    }
    
    public String getPlayUrl() {
        return mPlayUrl;
    }
    
    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }
    
    public Object getMediaSource() {
        return mMediaSource;
    }
    
    public void setMediaSource(Object mediaSource) {
        mMediaSource = mediaSource;
    }
    
    public String getPlayAuthToken() {
        return mPlayAuthToken;
    }
    
    public void setPlayAuthToken(String playAuthToken) {
        mPlayAuthToken = playAuthToken;
    }
    
    public String getVideoId() {
        return mVideoId;
    }
    
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }
    
    @Override
    public String toString() {
        // 播放凭证不输出明文，避免进入日志
        return "DDShortVideoInfo{" +
            ", mMediaSource=" + mMediaSource +
            "mVideoId='" + mVideoId + '\'' +
            ", mPlayAuthToken='" + (mPlayAuthToken == null ? null : "***") + '\'' +
            '}';
    }
}
