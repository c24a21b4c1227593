/*
 * Holds playback data through getters and setters, with no logic: a token pair, numeric duration,
 * status and id values, a text field, and five List<String> fields. Nothing here validates or
 * defaults anything, so every list and string is null until set. Each getter returns the stored
 * list reference, so edits made through it change this object.
 */
package com.luojilab.bschool.data.bean.entity;

import java.util.List;

public class PlaybackInfoBean{
    /**
     * token and token_version are stored as given, and this class never reads either one.
     */
    private String token;
    private String token_version;
    /**
     * Kept apart from the ld, hd, ud and audio lists; nothing here chooses among them.
     */
    private List<String> screen_projection_url;
    private int duration;
    private int playback_status;
    private int ddmedia_id;
    private String playback_video_transcoding_text;
    /**
     * Declared as List rather than ArrayList, unlike LiveRoomInfoEntity, so the setters accept any
     * List implementation. The audio list is named audio here rather than only_audio.
     */
    private List<String> ld;
    private List<String> hd;
    private List<String> ud;
    private List<String> audio;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_version() {
        return token_version;
    }

    public void setToken_version(String token_version) {
        this.token_version = token_version;
    }

    public List<String> getScreen_projection_url() {
        return screen_projection_url;
    }

    public void setScreen_projection_url(List<String> screen_projection_url) {
        this.screen_projection_url = screen_projection_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayback_status() {
        return playback_status;
    }

    public void setPlayback_status(int playback_status) {
        this.playback_status = playback_status;
    }

    public int getDdmedia_id() {
        return ddmedia_id;
    }

    public void setDdmedia_id(int ddmedia_id) {
        this.ddmedia_id = ddmedia_id;
    }

    public String getPlayback_video_transcoding_text() {
        return playback_video_transcoding_text;
    }

    public void setPlayback_video_transcoding_text(String playback_video_transcoding_text) {
        this.playback_video_transcoding_text = playback_video_transcoding_text;
    }

    public List<String> getLd() {
        return ld;
    }

    public void setLd(List<String> ld) {
        this.ld = ld;
    }

    public List<String> getHd() {
        return hd;
    }

    public void setHd(List<String> hd) {
        this.hd = hd;
    }

    public List<String> getUd() {
        return ud;
    }

    public void setUd(List<String> ud) {
        this.ud = ud;
    }

    public List<String> getAudio() {
        return audio;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }
}
