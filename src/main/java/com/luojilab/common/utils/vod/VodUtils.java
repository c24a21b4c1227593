package com.luojilab.common.utils.vod;

import android.os.Handler;
import android.os.Looper;

import com.luojilab.common.event.MiniBarControlPlayStatuesEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.common.utils.vod.impl.ICountdown;

import org.greenrobot.eventbus.EventBus;

import kotlin.Pair;

/**
 * Process-wide state of the course player: the course being played, its play settings (speed,
 * mute, audio mode, subtitles, picture-in-picture) and the sleep timer. Everything lives in memory
 * and resets with the process.
 */
public class VodUtils {
    /**
     * The speed table: index i of the title bar's speed buttons and of LiveSpeedSelector.speedFloat.
     */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.25f, 2.5f, 3f};
    /**
     * The index of 1x, used for a speed that is not in the table (such as the -1 "not set").
     */
    public static final int DEFAULT_SPEED_INDEX = 2;

    /** Sleep timer types: 15, 30 and 60 minutes, and the end of the current episode. */
    public static final int COUNTDOWN_15_MINUTES = 292;
    public static final int COUNTDOWN_30_MINUTES = 293;
    public static final int COUNTDOWN_60_MINUTES = 294;
    public static final int COUNTDOWN_CURRENT_EPISODE = -100;

    private String courseDDUrl;
    private long classId;
    private String classType;
    private String courseId;
    private String courseName;
    private Pair<String, String> courseTypeAndId;
    private String ddMediaId;
    private CourseDetailsBean courseCache;
    private int courseIndex;
    private int coursesTotalNumber;
    private String courseCover;
    private String courseClassCover;
    private Pair<String, String> courseTitleAndAvatar;

    private String time;
    private boolean enterPiP;
    private float vodSpeed = 1.0f;
    private boolean vodActivePauseStatues;
    private boolean radio;
    private boolean radioMode;
    private boolean muteStatues;
    private boolean subtitleType;
    private String captionUrl;
    private boolean networkPrompt = true;
    private Pair<Double, Integer> progressAndDuration;
    private boolean showMinibar;

    private int countdownType;
    private int countdownSec;
    private ICountdown countdownListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdownSec--;
            if (countdownSec <= 0) {
                int type = countdownType;
                countdownSec = 0;
                countdownType = 0;
                if (countdownListener != null) {
                    countdownListener.onCountdown(0, type);
                }
                // Time is up: playback stops the same way as at the end of the last lesson.
                EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(false));
                return;
            }
            if (countdownListener != null) {
                countdownListener.onCountdown(countdownSec, countdownType);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static VodUtils getInstance() {
        return VodUtilsHolder.INSTANCE;
    }

    private static class VodUtilsHolder {
        private static final VodUtils INSTANCE = new VodUtils();
    }

    private VodUtils() {
    }

    public String getCourseDDUrl() {
        return courseDDUrl;
    }

    public void setCourseDDUrl(String courseDDUrl) {
        this.courseDDUrl = courseDDUrl;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTypeAndId(String type, String id) {
        this.courseTypeAndId = new Pair<>(type, id);
    }

    /**
     * The product type and the id of the lesson playing, as set by setCourseTypeAndId.
     */
    public Pair<String, String> getCourTypeAndId() {
        return courseTypeAndId;
    }

    public String getDDMediaId() {
        return ddMediaId;
    }

    public void setDDMediaId(String ddMediaId) {
        this.ddMediaId = ddMediaId;
    }

    public CourseDetailsBean getCourseCache() {
        return courseCache;
    }

    public void setCourseCache(CourseDetailsBean courseCache) {
        this.courseCache = courseCache;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public int getCoursesTotalNumber() {
        return coursesTotalNumber;
    }

    public void setCoursesTotalNumber(int coursesTotalNumber) {
        this.coursesTotalNumber = coursesTotalNumber;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseClassCover() {
        return courseClassCover;
    }

    public void setCourseClassCover(String courseClassCover) {
        this.courseClassCover = courseClassCover;
    }

    public void setCourseTitleAndAvatar(String title, String avatarUrl) {
        this.courseTitleAndAvatar = new Pair<>(title, avatarUrl);
    }

    public Pair<String, String> getCourseTitleAndAvatar() {
        return courseTitleAndAvatar;
    }

    /**
     * The encrypted, server-corrected time the course-media decrypter asks for.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isEnterPiP() {
        return enterPiP;
    }

    public void setEnterPiP(boolean enterPiP) {
        this.enterPiP = enterPiP;
    }

    public float getVodSpeed() {
        return vodSpeed;
    }

    public void setVodSpeed(float vodSpeed) {
        this.vodSpeed = vodSpeed;
    }

    public float getSpeed(int index) {
        return SPEEDS[index];
    }

    /**
     * The index of a speed in the table; a speed not in it gives the index of 1x.
     */
    public int getSpeedType(float speed) {
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == speed) {
                return i;
            }
        }
        return DEFAULT_SPEED_INDEX;
    }

    public boolean getVodActivePauseStatues() {
        return vodActivePauseStatues;
    }

    public void setVodActivePauseStatues(boolean vodActivePauseStatues) {
        this.vodActivePauseStatues = vodActivePauseStatues;
    }

    /**
     * True while the lesson playing is an audio lesson.
     */
    public boolean getRadio() {
        return radio;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    /**
     * True while a video lesson plays as audio only.
     */
    public boolean getRadioMode() {
        return radioMode;
    }

    public void setRadioMode(boolean radioMode) {
        this.radioMode = radioMode;
    }

    public boolean getMuteStatues() {
        return muteStatues;
    }

    public void setMuteStatues(boolean muteStatues) {
        this.muteStatues = muteStatues;
    }

    /**
     * True when the captions are machine-made (type 1), for the "AI" badge.
     */
    public boolean getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(boolean isLive, int type) {
        this.subtitleType = type == 1;
    }

    public String getCaptionUrl() {
        return captionUrl;
    }

    public void setCaptionUrl(String captionUrl) {
        this.captionUrl = captionUrl;
    }

    public boolean getNetworkPrompt() {
        return networkPrompt;
    }

    public void setNetworkPrompt(boolean networkPrompt) {
        this.networkPrompt = networkPrompt;
    }

    /**
     * The saved progress (percent) and duration (seconds) of the lesson playing.
     */
    public Pair<Double, Integer> getProgressAndDuration() {
        return progressAndDuration;
    }

    public void setProgressAndDuration(Pair<Double, Integer> progressAndDuration) {
        this.progressAndDuration = progressAndDuration;
    }

    public boolean isShowMinibar() {
        return showMinibar;
    }

    public void setShowMinibar(boolean showMinibar) {
        this.showMinibar = showMinibar;
    }

    /**
     * Starts the sleep timer. Types 292/293/294 count down 15/30/60 minutes (or secs, when given)
     * and then stop playback; type -100 stops at the end of the current lesson (PlayCompleteLayer
     * sees countdownSec -100). A new start replaces a running timer.
     */
    public void startCountdown(int type, Integer secs) {
        handler.removeCallbacks(countdownTick);
        countdownType = type;
        if (type == COUNTDOWN_CURRENT_EPISODE) {
            countdownSec = COUNTDOWN_CURRENT_EPISODE;
            return;
        }
        if (secs != null) {
            countdownSec = secs;
        } else if (type == COUNTDOWN_15_MINUTES) {
            countdownSec = 15 * 60;
        } else if (type == COUNTDOWN_30_MINUTES) {
            countdownSec = 30 * 60;
        } else if (type == COUNTDOWN_60_MINUTES) {
            countdownSec = 60 * 60;
        } else {
            countdownSec = 0;
        }
        if (countdownSec > 0) {
            handler.postDelayed(countdownTick, 1000);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacks(countdownTick);
        countdownSec = 0;
        countdownType = 0;
        if (countdownListener != null) {
            countdownListener.onCountdown(0, 0);
        }
    }

    public int getCountdownSec() {
        return countdownSec;
    }

    public int getCountdownType() {
        return countdownType;
    }

    public void setICountdownListener(ICountdown listener) {
        this.countdownListener = listener;
    }
}
