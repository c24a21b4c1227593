/*
 * Central table of relative endpoint paths, kept as string constants with no host and no leading
 * slash. They are grouped by prefix: onepiece, b-school, bslive, ddimage and media_gate. The class
 * only holds these values and has no behaviour.
 */
package com.luojilab.bschool.data.config;

public class APIPathConfigs {

    public static final String UPLOAD_CREATE_TOKEN_PUT = "ddimage/v2/upload/create_token_put";

    public static final String MEDIA_GATE_VOLC_INFO = "media_gate/gate/api/v1/volc";

    public static final String BANNER_LIST = "banner/v1/quick/all";

    public static final String CALENDAR_LIST = "calendar/v1/activities/select";

    /**
     * The onepiece paths from here to PATH_USER_LOGIN cover sending and checking the SMS code, an
     * init step, account binding and login. The send, check and login paths carry v3, while init
     * and bind carry v1.
     */
    public static final String PATH_SMS_SEND_CODE = "onepiece/v3/user/sms/sendcode";

    public static final String PATH_JIYAN_CHECK_INIT = "onepiece/v1/user/init";

    public static final String PATH_CHECK_SMS_CODE = "onepiece/v3/user/sms/checkcode";

    public static final String PATH_BIND_WX= "onepiece/v1/user/bind";

    public static final String PATH_USER_LOGIN = "onepiece/v3/user/login";

    public static final String FEED_LIST = "b-school/feed/v2/posts/list";

    /**
     * Holds the same string as B_SCHOOL_FEED_TABS_LIST, so both constants resolve to one path;
     * editing one without the other makes them diverge.
     */
    public static final String TAG_LIST = "b-school/feed/v1/tags/list";

    public static final String FEED_POST_CREATE = "b-school/feed/v1/post/create";

    public static final String DDPUSH_V2_TOKEN_RECORD = "ddpush/v2/token/record";
    //用户信息
    public static final String ONEPIECE_USER_PROFILE = "b-school/bgate/v1/user/info";
    //检查设备
    public static final String ONEPIECE_USER_DEVICE_CHECK = "onepiece/v2/user/device/check";
    //学习研讨室用户是否购买课程
    public static final String B_SCHOOL_FEED_USER_CHECKBUY = "b-school/feed/v1/user/checkbuy";
    //学习/研讨室tab接口
    public static final String B_SCHOOL_FEED_TABS_LIST = "b-school/feed/v1/tags/list";
    //学习/研讨室评论接口
    public static final String B_SCHOOL_COMMENT_CREATE = "b-school/feed/v1/comment/create";
    //学习室的初始化接口
    public static final String B_SCHOOL_FEED_APP_INIT = "b-school/feed/app/v1/init";
    //学习室的弹窗接口
    public static final String B_SCHOOL_FEED_APP_POP_WINDOWS = "b-school/bgate/v1/app/pop-windows";

    public static final String B_SCHOOL_FEED_USER_TRIAL_VIP_GET = "b-school/feed/v1/user/trial-vip/get";

    //直播活动间接口
    public static final String BSLIVE_FRONT_LIVE_BASE_INFO = "bslive/v1/front/live_base_info";

    //直播活动间-消息列表
    public static final String BSLIVE_FRONT_LIVE_MSG_LIST = "bslive/v1/front/live/msg/list";


    //直播活动间-点赞
    public static final String BSLIVE_FRONT_LIVE_LIKE = "bslive/v1/front/live/like";


    //直播活动间-点赞接口累计
    public static final String BSLIVE_FRONT_LIVE_LIKE_COUNT = "bslive/v1/front/live/like/count";

    //直播活动间-活动商品list
    public static final String BSLIVE_LIVE_PRODUCT_LIST = "bslive/v1/live-product/list";

    //直播活动间-权限验证
    public static final String BSLIVE_FRONT_LIVE_CHECK = "bslive/v1/front/live/check";

    //直播活动间-发言
    public static final String BSLIVE_FRONT_LIVE_USER_SEND_MSG = "bslive/v1/front/live/user/send_msg";

    //直播活动间-可回复用户的消息列表
    public static final String BSLIVE_FRONT_LIVE_USER_REPLY_MSG_LIST = "bslive/v1/front/live/user/reply/msg/list";

    //直播活动间-未回复消息数
    public static final String BSLIVE_FRONT_LIVE_USER_REPLY_MSG_COUNT = "bslive/v1/front/live/user/reply/msg/count";
}
