/*
 * Reads and writes live-session values (token, teacher name, share image, share title, live id) in
 * MMKV under fixed string keys, reached through one shared instance.
 */
package com.luojilab.bschool.live.utils;

import com.luojilab.utils.MMKVUtil;

public class LiveUtils {

    private LiveUtils() {

    }

    /**
     * The holder class is initialised only when getInstance first reads it, so the JVM creates
     * INSTANCE lazily and exactly once.
     */
    private static class LiveUtilsHolder {
        private static final LiveUtils INSTANCE = new LiveUtils();
    }

    public static LiveUtils getInstance() {
        return LiveUtilsHolder.INSTANCE;
    }

    public String getLiveToken() {
        return MMKVUtil.getString("liveMessageAuthToken");
    }

    public void setLiveToken(String token) {
        // The empty-string concatenation turns a null token into the text "null"; the other
        // setters pass their value through unchanged.
        MMKVUtil.put("liveMessageAuthToken", "" + token);
    }

    public String getTeacherName() {
        return MMKVUtil.getString("live_teacher_name");
    }

    public void setTeacherName(String teacherName) {
        MMKVUtil.put("live_teacher_name", teacherName);
    }

    public String getShareImageSquare() {
        return MMKVUtil.getString("share_image_square");
    }

    public void setShareImageSquare(String imageSquare) {
        MMKVUtil.put("share_image_square", imageSquare);
    }

    public String getShareTitle() {
        return MMKVUtil.getString("share_title");
    }

    public void setShareTitle(String title) {
        MMKVUtil.put("share_title", title);
    }

    public String getLiveIdStr() {
        // Keys are case-sensitive, so this capitalised "Live_id_str" must be spelled the same way
        // in both getter and setter.
        return MMKVUtil.getString("Live_id_str");
    }

    public void setLiveIdStr(String liveIdStr) {
        MMKVUtil.put("Live_id_str", liveIdStr);
    }
}
