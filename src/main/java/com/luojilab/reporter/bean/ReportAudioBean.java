/*
 * Mutable holder for one audio item being reported, with a getter and setter for each field.
 * DataConverter parses it from the "bean" string of an audio MediaAction's JSON and reads it while
 * building the report. It reads the source id, source type, audio id, audio type, duration, topic
 * id and the class course and article ids. The other fields are not read by the converter code
 * shown.
 */
package com.luojilab.reporter.bean;

/**
 * 上报声音信息的bean
 */
public class ReportAudioBean {
    private int id;
    private String strAudioId;
    private String audioName;
    private String audioIcon;
    private int audioType;
    private int audioDuration;
    private String audioPath;
    private int audioTopicId;
    private int audioSize;
    private String token;
    private String tokenVersion;
    /**
     * Used as the default product_id in the report, and as main_item_id for source types 41 and
     * 711.
     */
    private int sourceId;
    /**
     * Selects the branch in DataConverter.getAudioReportBean that decides main_item_id and whether
     * the product is overridden. For example, 41, 4, 311 and 711 each take a different branch.
     */
    private int sourceType;
    private String sourceName;
    private String sourceImg;
    /**
     * This field is public and also has accessors. The converter uses it as main_item_id only for
     * source types that match no listed case.
     */
    public int topicId;
    private String progressStr;
    /**
     * Kept as a string. For source types 4, 22, 24, 36, 66, 311, 317 and 511, a non-empty value is
     * parsed with Long.parseLong and replaces product_id, so it must hold digits only.
     */
    private String class_course_id;
    /**
     * Becomes main_item_id for the class source types, that is 4, 22, 24, 36, 66, 311, 317 and
     * 511.
     */
    private String class_article_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrAudioId() {
        return strAudioId;
    }

    public void setStrAudioId(String strAudioId) {
        this.strAudioId = strAudioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioIcon() {
        return audioIcon;
    }

    public void setAudioIcon(String audioIcon) {
        this.audioIcon = audioIcon;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioTopicId() {
        return audioTopicId;
    }

    public void setAudioTopicId(int audioTopicId) {
        this.audioTopicId = audioTopicId;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenVersion() {
        return tokenVersion;
    }

    public void setTokenVersion(String tokenVersion) {
        this.tokenVersion = tokenVersion;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getProgressStr() {
        return progressStr;
    }

    public void setProgressStr(String progressStr) {
        this.progressStr = progressStr;
    }

    public String getClass_course_id() {
        return class_course_id;
    }

    public void setClass_course_id(String class_course_id) {
        this.class_course_id = class_course_id;
    }

    public String getClass_article_id() {
        return class_article_id;
    }

    public void setClass_article_id(String class_article_id) {
        this.class_article_id = class_article_id;
    }
}
