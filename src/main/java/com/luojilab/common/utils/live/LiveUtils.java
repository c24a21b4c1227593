/*
 * Holds the current live-room state in one process-wide instance. The auth token, teacher name,
 * share image and share title are read and written through MMKVUtil under LiveConstant keys. Ids,
 * cover, title, product data and UI flags live only in fields of the instance. These start as
 * null, zero or false and last only as long as the process.
 */
package com.luojilab.common.utils.live;

import com.luojilab.common.utils.live.consts.LiveConstant;
import com.luojilab.utils.MMKVUtil;

public class LiveUtils {
    private String courseLiveId;
    private String courseLiveIdToShare;
    private String courseLiveCover;
    private String courseTeacherAvatar;
    private String courseLiveTitle;
    private String baseItemType;
    private long productId;
    private String livingId;
    private int productType;

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * exactly once, with class initialization giving the thread safety.
     */
    public static LiveUtils getInstance() {
        return LiveUtilsHolder.INSTANCE;
    }

    private static class LiveUtilsHolder {
        private static final LiveUtils INSTANCE = new LiveUtils();
    }

    private LiveUtils() {
    }

    /**
     * Persisted values come from MMKVUtil rather than from fields, so they can outlive the
     * process, unlike the field-backed getters below.
     */
    public String getLiveToken() {
        return MMKVUtil.getString(LiveConstant.liveMessageAuthToken);
    }

    public void setLiveToken(String liveToken) {
        // A null token is stored as an empty string.
        MMKVUtil.put(LiveConstant.liveMessageAuthToken, liveToken == null ? "" : liveToken);
    }

    public String getTeacherName() {
        return MMKVUtil.getString(LiveConstant.LIVE_TEACHER_NAME);
    }

    public void setTeacherName(String teacherName) {
        MMKVUtil.put(LiveConstant.LIVE_TEACHER_NAME, teacherName);
    }

    public String getShareImageSquare() {
        return MMKVUtil.getString(LiveConstant.LIVE_SHARE_IMAGE_SQUARE);
    }

    public void setShareImageSquare(String shareImageSquare) {
        MMKVUtil.put(LiveConstant.LIVE_SHARE_IMAGE_SQUARE, shareImageSquare);
    }

    public String getShareTitle() {
        return MMKVUtil.getString(LiveConstant.LIVE_SHARE_TITLE);
    }

    public void setShareTitle(String shareTitle) {
        MMKVUtil.put(LiveConstant.LIVE_SHARE_TITLE, shareTitle);
    }

    private boolean isShowPauseLayer;

    /**
     * 获取服务要的字符串类型id
     */
    public String getLiveIdStr() {
        // Holds the service-side string id. It is separate from courseLiveIdToShare, which
        // setLiveIdStrToShare fills for sharing, so setting one leaves the other unchanged.
        return courseLiveId;
    }

    /**
     * 获取服务要的分享字符串类型id
     */
    public String getLiveIdStrToShare() {
        return courseLiveIdToShare;
    }

    /**
     * 保存分享用的liveIdStr
     *
     * @param shareId
     */
    public void setLiveIdStrToShare(String shareId) {
        courseLiveIdToShare = shareId;
    }

    /**
     * 保存liveIdStr
     *
     * @param liveIdStr
     */
    public void setLiveIdStr(String liveIdStr) {
        courseLiveId = liveIdStr;
    }

    public String getCourseLiveCover() {
        return courseLiveCover;
    }

    public void setCourseLiveCover(String courseLiveCover) {
        this.courseLiveCover = courseLiveCover;
    }

    public String getCourseTeacherAvatar() {
        return courseTeacherAvatar;
    }

    public void setCourseTeacherAvatar(String courseTeacherAvatar) {
        this.courseTeacherAvatar = courseTeacherAvatar;
    }

    public String getCourseLiveTitle() {
        return courseLiveTitle;
    }

    public void setCourseLiveTitle(String courseLiveTitle) {
        this.courseLiveTitle = courseLiveTitle;
    }

    public boolean isShowPauseLayer() {
        return isShowPauseLayer;
    }

    public void setShowPauseLayer(boolean showPauseLayer) {
        isShowPauseLayer = showPauseLayer;
    }

    private boolean miniBarStatues;

    public boolean isMiniBarStatues() {
        return miniBarStatues;
    }

    public void setMiniBarStatues(boolean miniBarStatues) {
        this.miniBarStatues = miniBarStatues;
    }

    /**
     * productId, productType, baseItemType and livingId are plain fields. Nothing here derives one
     * from another, so each must be set on its own.
     */
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getBaseItemType() {
        return baseItemType;
    }

    public void setBaseItemType(String baseItemType) {
        this.baseItemType = baseItemType;
    }

    public String getLivingId() {
        return livingId;
    }

    public void setLivingId(String livingId) {
        this.livingId = livingId;
    }
}
