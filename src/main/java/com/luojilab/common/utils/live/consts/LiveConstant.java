/*
 * Shared keys, event names, status codes and a few mutable static flags for the live feature.
 * getLiveStatusDesc turns a status pair into a display label. liveMessageAuthToken,
 * LIVE_TEACHER_NAME and the two share keys are the ones LiveUtils reads and writes through
 * MMKVUtil.
 */
package com.luojilab.common.utils.live.consts;

import com.luojilab.ddlibrary.baseconfig.AccountUtils;

public class LiveConstant {

    public final static String LIVE_IMAGE_LIKE_COUNT = "Live_Image_Like_Count";
    public final static String USER_CHAT_TOKEN = "user_chat_token";

    public static final String LIVE_TEACHER_NAME = "live_teacher_name";

    public static final String LIVE_SHARE_IMAGE_SQUARE = "share_image_square";

    public static final String LIVE_SHARE_TITLE ="share_title";

    public final static String MSG_TYPE_TEXT = "TEXT";
    public final static String MSG_TYPE_ASK = "ASK";
    public final static String MSG_TYPE_LOCATION = "LOCATION";

    public static final String liveMessageAuthToken = "liveMessageAuthToken";


    public static final String hasVerified = "hasVerified";

    /**
     * Evaluated once when the class is initialized, so the key holds the user id returned at that
     * moment and stays fixed for the rest of the process.
     */
    public static final String USER_VERIFICATION = "USER_VERIFICATION" +"_"+ AccountUtils.getInstance().getUserId();

    public final static String LIVE_ASKME_SEND = "Live_Askme_Send";
    public final static String LIVE_ASKME_UPVOTE_SEND = "Live_Askme_Upvote_Send";
    public final static String Live_Subscribe_bubble_Send = "Live_Subscribe_bubble_Send";
    public final static String LIVE_USER_NUMBER = "roomUserNum";
    private static String domain;
    /**
     * shareStr, sRoomId and the show flags are non-final statics, so any code can change them and
     * every reader in the process sees the change.
     */
    public static String shareStr = "";

    private final static int CHAT_HISTORY = -1;

    public final static String LIVE_DELETE_RECORD = "DELETERECORD";

    public static final String LIVE_CHAT_OPEN_CLOSE = "LIVE_CHAT_OPEN_CLOSE";

    /**
     * READY 0 and ONLIVING 1 match the literals that getLiveStatusDesc tests. Any other status,
     * including COMPLETE 2, LIVE_PLAY_BACK 3 and DELETE 4, reaches its videoStatus check.
     */
    public final static int READY = 0;
    public final static int ONLIVING = 1;
    public final static int LIVE_PLAY_BACK = 3;
    public static final int COMPLETE = 2;
    public static final int DELETE = 4;
    /**
     * Orientation codes and speaker codes are separate groups that reuse the same small numbers,
     * so PORTRAIT and OTHER are both 1 and the group must be known from context.
     */
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 0;
    public static final int SEPAKER = 3;
    public static final int MINE = 2;
    public static final int OTHER = 1;
    public final static String NORMAL_CLEAR = "p480";
    public final static String ULTRA_CLEAR = "p720";
    public final static String SUPER_CLEAR = "p640"; // 超清

    public static final String LIVE_NETWORK_CHANGED_ACITON = "LIVE_NETWORK_CHANGED_ACITON";
    public static final String LIVE_INTERACTIVE_TOP_QA_CARD = "LIVE_INTERACTIVE_TOP_QA_CARD";
    public static final String LIVE_INTERACTIVE_TOP_QA_CARD_CLOSED = "LIVE_INTERACTIVE_TOP_QA_CARD_CLOSED";
    public static final String LIVE_INTERACTIVE_SURVEY_START = "LIVE_INTERACTIVE_SURVEY_START";
    public static final String LIVE_INTERACTIVE_SURVEY_FINISHED = "LIVE_INTERACTIVE_SURVEY_FINISHED";
    public static final String LIVE_FINISH = "liveComplete";

    /**
     * 直播购买
     */
    public static final String LIVE_BUY_PRODUCT = "liveProduct";
    public static final String LIVE_BUY_PRODUCT_STOP = "liveProductStop";

    public static final String LIVE_RECORD_TEXT = "LIVERECORD_Text";
    public static final String LIVE_RECORD_IMG = "LIVERECORD_IMG";
    public static final String LIVE_RECORD_REPLY = "LIVERECORD_Reply";
    public static String sRoomId = "";

    public static boolean showLiveInspire = false;
    public static boolean showImageInspire = false;
    public static boolean showAnswerVideo = false;

    /**
     * videoStatus matters only when status is neither 0 nor 1. Status 2 with videoStatus 1 gives
     * the playback label, status 2 with videoStatus 0 gives the generating-playback label, and
     * status 0 gives the booking label whatever videoStatus is.
     */
    public static String getLiveStatusDesc(int status, int videoStatus) {
        if (status == 0) {
            return "预约";
        }
        if (status == 1) {
            return "直播中";
        }
        if (videoStatus == 1) {
            return "回放";
        }
        return "生成回放中";
    }
    /**
     * 增加滚动广播
     */
    public static final String LIVE_ROLLING = "LiveRollingCaption";
    /**
     * 动画播放
     */
    public static final String LIVE_ANIMATION_PLAY = "ANIMATION_PLAY";
    public static final String LIVE_ADD_PRODUCT = "liveAddProducts";
    /**
     * 点击--关闭直播
     */
    public static final String LIVE_BTN_FRAGMENT_REMOVE = "live_click_back";
    /**
     * 直播视频可以开始播放啦
     */
    public static final String LIVE_PLAYBACK_READY = "livePlaybackReady";
}
