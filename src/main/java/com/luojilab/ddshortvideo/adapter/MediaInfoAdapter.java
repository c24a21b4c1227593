/*
 * Defines a chain of adapters that turns an opaque media source into video info. Each final getter
 * first asks canAdaptMedia on the current adapter. If it accepts, the matching protected adapt
 * method answers; otherwise the request passes to mNext. When no adapter in the chain accepts, the
 * end of the chain returns a fallback: error code -1, an empty id, or a duration of 0. Subclasses
 * supply only the four abstract methods, and the final methods fix the routing.
 */
package com.luojilab.ddshortvideo.adapter;

import com.luojilab.ddshortvideo.player.DDShortVideoInfo;

/**
 * @apiNote 数据层根据自己的业务实现这个适配器，就可以方便的获取视频的id等业务逻辑
 */
public abstract class MediaInfoAdapter {
    
    /**
     * true 标示能够处理这个媒体资源
     */
    public abstract boolean canAdaptMedia(Object mediaSource);
    
    protected abstract String adaptMediaId(Object mediaSource);
    
    protected abstract int adaptMediaDuration(Object mediaSource);
    
    protected abstract void adaptMediaObject(Object mediaSourceObj, Callback callback);
    
    /**
     * Null marks the tail of the chain. setNext replaces any existing successor, which detaches
     * the rest of the old chain from this adapter.
     */
    private MediaInfoAdapter mNext; // 链条
    
    public final void setNext(MediaInfoAdapter next) {
        mNext = next;
    }
    
    public final MediaInfoAdapter getNext() {
        return mNext;
    }
    
    
    /**
     * 父类会先判断能否处理，false则会尝试将请求发给子类，
     * 子类返回vid或者播放地址都可以，都会当请求处理
     */
    public final void getMediaInfo(Object mediaSource, Callback callback) {
        if (canAdaptMedia(mediaSource)) {
            // The wrapper passes both outcomes to the caller unchanged. An error from the
            // accepting adapter is reported as it is and is not retried further down the chain.
            adaptMediaObject(mediaSource, new Callback() {
                @Override
                public void onGetVideoInfoResult(DDShortVideoInfo shortVideoInfo) {
                    callback.onGetVideoInfoResult(shortVideoInfo);
                }
                
                @Override
                public void onGetVideoInfoError(int errCode) {
                    callback.onGetVideoInfoError(errCode);
                }
            });
        } else if (mNext != null) {
            mNext.getMediaInfo(mediaSource, callback);
        } else {
            // 没有一个能够处理请求
            callback.onGetVideoInfoError(-1);
        }
    }
    
    public final String getMediaId(Object mediaSource) {
        if (canAdaptMedia(mediaSource)) {
            return adaptMediaId(mediaSource);
        } else if (mNext != null) {
            return mNext.getMediaId(mediaSource);
        }
        return "";
    }
    
    public final int getMediaDuration(Object mediaSource) {
        if (canAdaptMedia(mediaSource)) {
            return adaptMediaDuration(mediaSource);
        } else if (mNext != null) {
            return mNext.getMediaDuration(mediaSource);
        }
        return 0;
    }
    
    public interface Callback {
        void onGetVideoInfoResult(DDShortVideoInfo shortVideoInfo);
        
        void onGetVideoInfoError(int errorCode);
    }
}
