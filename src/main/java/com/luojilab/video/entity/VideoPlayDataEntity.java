/*
 * Holds one media item's id, subtitle location and three URL lists: standard video, super video
 * and audio. Setters build a new ArrayList for each list. getPlayUrls picks the list that matches
 * a play mode and definition, and getSpeed converts a VideoConst speed index into a playback rate.
 */
package com.luojilab.video.entity;

import com.luojilab.video.core.VideoConst;

import java.util.ArrayList;
import java.util.List;

import static com.luojilab.video.core.VideoConst.*;

/**
 * 数据实体类：视频播放音视频链接及字幕信息
 */
public class VideoPlayDataEntity {

    public String mMediaId;
    /**
     * 音频字幕地址
     */
    public String mSubtitleUrl;
    /**
     * 音频字幕编码类型
     */
    public String mSubtitleCharsetName;

    /**
     * 标清视频播放地址
     */
    public List<String> mDefinitionStandards;
    /**
     * 超清视频播放地址
     */
    public List<String> mDefinitionSupers;
    /**
     * 音频播放地址
     */
    public List<String> mAudioUrls;

    public void setMediaId(String mediaId) {
        this.mMediaId = mediaId;
    }

    /**
     * Sets the URL and its charset together; either may be null.
     */
    public void setSubtitleUrl(String subtitleUrl, String subtitleCharsetName) {
        this.mSubtitleUrl = subtitleUrl;
        this.mSubtitleCharsetName = subtitleCharsetName;
    }

    public String getMediaId() {
        // A null id reads as an empty string, so callers never get null here.
        return mMediaId == null? "" : mMediaId;
    }

    public void setAudioUrl(String audioUrl) {
        // Clearing before replacing also empties any list returned earlier by getPlayUrls, since
        // that caller holds the same object.
        if (mAudioUrls != null) {
            mAudioUrls.clear();
            mAudioUrls = null;
        }
        mAudioUrls = new ArrayList<>();
        mAudioUrls.add(audioUrl);
    }

    public void setVideoStandardDefinitionUrl(String url) {
        if (mDefinitionStandards != null) {
            mDefinitionStandards.clear();
            mDefinitionStandards = null;
        }
        mDefinitionStandards = new ArrayList<>();
        mDefinitionStandards.add(url);
    }

    public void setVideoSuperDefinitionUrl(String url) {
        if (mDefinitionSupers != null) {
            mDefinitionSupers.clear();
            mDefinitionSupers = null;
        }
        mDefinitionSupers = new ArrayList<>();
        mDefinitionSupers.add(url);
    }

    /**
     * Copies the caller's elements into a fresh list, so later changes to audioUrls are not seen
     * here; a null argument makes addAll throw NullPointerException.
     */
    public void setAudioUrls(List<String> audioUrls) {
        if (mAudioUrls != null) {
            mAudioUrls.clear();
            mAudioUrls = null;
        }
        mAudioUrls = new ArrayList<>();
        mAudioUrls.addAll(audioUrls);
    }

    public void setVideoStandardDefinitionUrls(List<String> urls) {
        if (mDefinitionStandards != null) {
            mDefinitionStandards.clear();
            mDefinitionStandards = null;
        }
        mDefinitionStandards = new ArrayList<>();
        mDefinitionStandards.addAll(urls);
    }

    public void setVideoSuperDefinitionUrls(List<String> urls) {
        if (mDefinitionSupers != null) {
            mDefinitionSupers.clear();
            mDefinitionSupers = null;
        }
        mDefinitionSupers = new ArrayList<>();
        mDefinitionSupers.addAll(urls);
    }

    /**
     * Video modes choose by definition, for example MODE_VIDEO with DEFINITION_SUPER gives
     * mDefinitionSupers, and any other definition gives mAudioUrls. Audio modes ignore definition.
     * Unknown play types, and lists never set, yield null.
     */
    public List<String> getPlayUrls(@PlayType int playType, @DefinitionType int definitionType) {
        switch (playType) {
            case MODE_LIVE_VIDEO:
            case MODE_VIDEO:
                return definitionType == DEFINITION_STANDARD ? mDefinitionStandards :
                        definitionType == DEFINITION_SUPER ? mDefinitionSupers : mAudioUrls;
            case MODE_LIVE_AUDIO:
            case MODE_AUDIO:
                return mAudioUrls;
            default:
                return null;
        }
    }

    /**
     * The default label shares the SPEED_1_0 branch, so any unlisted value plays at 1.0f;
     * SPEED_3_0, which is 9, gives 3.0f.
     */
    public float getSpeed(@VideoConst.SpeedType int speedType) {
        switch (speedType) {
            case VideoConst.SPEED_0_5:
                return 0.5f;
            case VideoConst.SPEED_0_75:
                return 0.75f;
            case VideoConst.SPEED_1_0:
            default:
                return 1.0f;
            case VideoConst.SPEED_1_25:
                return 1.25f;
            case VideoConst.SPEED_1_5:
                return 1.5f;
            case VideoConst.SPEED_1_75:
                return 1.75f;
            case VideoConst.SPEED_2_0:
                return 2.0f;
            case VideoConst.SPEED_2_25:
                return 2.25f;
            case VideoConst.SPEED_2_5:
                return 2.5f;
            case VideoConst.SPEED_3_0:
                return 3.0f;
        }
    }
}
