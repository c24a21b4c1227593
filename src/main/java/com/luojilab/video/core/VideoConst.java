/*
 * Int constant groups for playback speed, error kind, play mode, pause reason, definition and
 * status. Each group is paired with an IntDef annotation that lets lint check which ints a field
 * or parameter may take.
 */
package com.luojilab.video.core;

import androidx.annotation.IntDef;

public class VideoConst {

    /**
     * Speed values are indexes, not multipliers; VideoPlayDataEntity.getSpeed turns them into
     * rates, for example SPEED_1_5, which is 4, into 1.5f.
     */
    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9})
    public @interface SpeedType {

    }

    public static final int SPEED_0_5 = 0;
    public static final int SPEED_0_75 = 1;
    public static final int SPEED_1_0 = 2;
    public static final int SPEED_1_25 = 3;
    public static final int SPEED_1_5 = 4;
    public static final int SPEED_1_75 = 5;
    public static final int SPEED_2_0 = 6;
    public static final int SPEED_2_25 = 7;
    public static final int SPEED_2_5 = 8;
    public static final int SPEED_3_0 = 9;
    //==============================================================================================
    // 错误类型
    //==============================================================================================
    @IntDef({-1, 0, 1, 2})
    public @interface ErrorType {

    }

    /**
     * Unknown takes -1, leaving 0 to the network error.
     */
    public static final int ERROR_UNKNOW = -1;
    public static final int ERROR_BY_NET = 0;
    public static final int ERROR_BY_MEDIA = 1;
    public static final int ERROR_BY_DATA = 2;


    //==============================================================================================
    // 播放模式
    //==============================================================================================
    @IntDef({0, 1, 2, 3})
    public @interface PlayType {

    }
    /**
     * VideoControllerStatusEntity groups these in pairs: 0 and 1 are live, 1 and 3 are audio, 0
     * and 2 are video.
     */
    public static final int MODE_LIVE_VIDEO = 0;
    public static final int MODE_LIVE_AUDIO = 1;
    public static final int MODE_VIDEO = 2;
    public static final int MODE_AUDIO = 3;

    //==============================================================================================
    // 暂停模式
    //==============================================================================================
    @IntDef({0, 1, 2, 3, 4})
    public @interface PausedType {

    }
    public static final int PAUSED_BY_USER = 0;
    public static final int PAUSED_BY_OTHER_AUDIO = 1;
    public static final int PAUSED_BY_NO_WIFI_TIP = 2;
    public static final int PAUSED_BY_TEL = 3;
    public static final int PAUSED_BY_END = 4;

    //==============================================================================================
    // 分辨率类型
    //==============================================================================================
    @IntDef({0, 1})
    public @interface DefinitionType {

    }

    /**
     * VideoPlayDataEntity.getPlayUrls picks the standard or super URL list by these two values and
     * falls back to audio URLs for any other value.
     */
    public static final int DEFINITION_STANDARD = 0;
    public static final int DEFINITION_SUPER = 1;

    //==============================================================================================
    // 状态
    //==============================================================================================
    @IntDef({0, 1, 2, 3, 4, 5, 6})
    public @interface Status {

    }

    /**
     * VideoControllerStatusEntity holds one of these in status, starting at STATUS_DEFAULT, and
     * tests each with an equality predicate such as isLoading or isError.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETION = 5;
    public static final int STATUS_PRE = 6;

}
