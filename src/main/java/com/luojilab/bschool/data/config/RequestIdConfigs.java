/*
 * String constants used as request identifiers. All values here are distinct plain strings, and
 * two constants sharing a value could not be told apart when compared.
 */
package com.luojilab.bschool.data.config;

public class RequestIdConfigs {

    /**
     * The only value here written in upper case; Java string comparison is case-sensitive, so it
     * must be matched exactly.
     */
    public static final String ID_GET_MEDIA_INFO = "GET_MEDIA_INFO";

    public static final String ID_USER_LOGIN = "id_user_login";

    public static final String ID_USER_LOGIN_PASSWORD = "id_user_login_password";

    public static final String MEDIA_GATE_TRANSCODE = "media_gate_transcode";

    public static final String COURSE_COURSE_COMMENTS = "course_course_comments";

    public static final String ID_SEND_SMS_CODE_LOGIN = "id_send_sms_code_login";

    public static final String ID_JIYAN_CHECK_INIT = "id_jiyan_check_init";

    public static final String ID_CHECK_SMS_CODE_LOGIN = "id_check_sms_code_login";

    public static final String BIND_WECHAT = "bind_wechat";

    public static final String ID_PUBLISHER_IMAGE = "id_publisher_image";

    public static final String ID_PUBLISHER_VIDEO = "id_publisher_video";

    /**
     * The BROWSE_ONLY_ prefix appears only in the constant names; the stored values of these five
     * constants omit it.
     */
    public static final String BROWSE_ONLY_CALENDAR_LIST = "calendar_list";

    public static final String BROWSE_ONLY_BANNER_LIST = "banner_list";

    public static final String BROWSE_ONLY_TAG_LIST = "tag_list";

    public static final String BROWSE_ONLY_FEED_LIST = "feed_list";

    public static final String BROWSE_ONLY_FEED_LIST_RECOMMEND = "feed_list_recommend";


}
