/*
 * Tracks app and media activity time and reports the elapsed spans. Lifecycle calls (appInit,
 * toForeground, toBackground, exit) and media calls (mediaActive, mediaInactive) update activity
 * flags and move the start timestamps. They also start, restart or stop a single AppGlobalTimer,
 * whose ticks run timerAction to report the registered actions and reset their start times.
 * setAction stores actions under the fixed keys "AppAction" and "MediaAction", and every span
 * report goes through dataReporter.
 */
package com.luojilab.reporter.recorder;

import android.text.TextUtils;

import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.action.AppAction;
import com.luojilab.reporter.action.BaseAction;
import com.luojilab.reporter.action.MediaAction;
import com.luojilab.reporter.data.DataConverter;
import com.luojilab.reporter.timer.AppGlobalTimer;
import com.luojilab.reporter.timer.AppGlobalTimerListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DDRecorder {

    private volatile static DDRecorder sDDRecorder;
    private boolean isAppActive = false;
    private boolean isMediaActive = false;
    private boolean isReaderActive = false;

    /**
     * 0 means no open span. A positive value is the corrected time from TimeCorrection.getTime at
     * which the current span began; each report uses it as the start and then moves it to now.
     */
    private long recordAppStartTime;
    private long recordMediaStartTime;

    /**
     * A concurrent map, so timerAction can iterate the keys and mediaInactive can remove through
     * an iterator while other calls put entries, without a ConcurrentModificationException.
     */
    private final Map<String, BaseAction> mActionMap = new ConcurrentHashMap<>();
    private AppGlobalTimerListener listener = new AppGlobalTimerListener() {
        @Override
        public void action(String reason) {
            timerAction(reason);
        }
    };
    private AppGlobalTimer mTimer = new AppGlobalTimer(listener);

    /**
     * Null or empty text gives 60. Otherwise the text must parse as an int: "45" gives 45, and
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public void setTimerMsc(String time) {
        int timer = !TextUtils.isEmpty(time) ? Integer.parseInt(time) : 60;
        if (mTimer != null)
            mTimer.setTimerMsc(timer);
    }

    private DDRecorder() {
        if (mActionMap.size() > 0) {
            mActionMap.clear();
        }
    }

    public static DDRecorder getInstance() {
        if (sDDRecorder == null) {
            synchronized (DDRecorder.class) {
                if (sDDRecorder == null) {
                    sDDRecorder = new DDRecorder();
                }
            }
        }
        return sDDRecorder;
    }

    /**
     * Only one action per kind is kept, so a later registration replaces the earlier one. An
     * object implementing both interfaces is stored only as AppAction, and other BaseAction types
     * are ignored.
     */
    public void setAction(BaseAction action) {
        if (action instanceof AppAction) {
            mActionMap.put("AppAction", action);
        } else if (action instanceof MediaAction) {
            mActionMap.put("MediaAction", action);
        }
    }

    public boolean isAppActive() {
        return isAppActive;
    }

    public boolean isMediaActive() {
        return isMediaActive;
    }

    public boolean isReaderActive() {
        return isReaderActive;
    }

    /**
     * The app span is reported when it has a start time or any of the active flags is set; the
     * media span is reported only while media is active and has a start time. After each report
     * the start moves to now, so the next tick covers only the new interval.
     */
    private void timerAction(String reason) {
        for (String key : mActionMap.keySet()) {
            if (TextUtils.isEmpty(key))
                continue;
            if (key.equals("AppAction")) {
                if (recordAppStartTime > 0 || isMediaActive() || isAppActive() || isReaderActive()) {
                    showWindowLog("(App活跃)定时timer -> appAction ......");
                    dataReporter(mActionMap.get(key), recordAppStartTime, TimeCorrection.getTime(), "timerAction-app", reason);
                    recordAppStartTime = TimeCorrection.getTime();
                }
            } else if (key.equals("MediaAction")) {
                if (recordMediaStartTime > 0 && isMediaActive) {
                    showWindowLog("(媒体活跃)定时timer -> mediaAction......");
                    dataReporter(mActionMap.get(key), recordMediaStartTime, TimeCorrection.getTime(), "timerAction-media", reason);
                    recordMediaStartTime = TimeCorrection.getTime();
                }
            }
        }
    }

    /**
     * app 初始化
     */
    public void appInit() {
        isAppActive = true;
    }

    /**
     * app进入前台
     */
    public synchronized void toForeground() {
        isAppActive = true;
        showWindowLog("App进入前台......");
        // An open app span, such as one kept running by media in the background, is reported and
        // restarted; otherwise a new span and the timer begin now.
        if (recordAppStartTime > 0) {
            dataReporter(mActionMap.get("AppAction"), recordAppStartTime, TimeCorrection.getTime(), "toForeground-app", "");
            recordAppStartTime = TimeCorrection.getTime();
            mTimer.reStart("toForeground-app");
        } else {
            recordAppStartTime = TimeCorrection.getTime();
            mTimer.start("toForeground-app");
        }
        if (recordMediaStartTime > 0) {
            dataReporter(mActionMap.get("MediaAction"), recordMediaStartTime, TimeCorrection.getTime(), "toForeground-media", "");
            recordMediaStartTime = TimeCorrection.getTime();
            mTimer.reStart("toForeground-media");
        }
    }

    /**
     * app进入后台(定时以及播放)
     */
    public synchronized void toBackground() {
        isAppActive = false;
        showWindowLog("App进入后台......");
        // With media playing, the timer keeps running and both spans are closed and reopened.
        // Without media, the app span is closed, its start is cleared to 0 and the timer is
        // stopped, so later ticks find nothing to report.
        if (isMediaActive()) {
            //media 与 app都上报，但app不停止定时
            if (recordAppStartTime > 0) {
                dataReporter(mActionMap.get("AppAction"), recordAppStartTime, TimeCorrection.getTime(), "toBackground-app1", "");
                recordAppStartTime = TimeCorrection.getTime();
                mTimer.reStart("toBackground-app");
            }
            if (recordMediaStartTime > 0) {
                dataReporter(mActionMap.get("MediaAction"), recordMediaStartTime, TimeCorrection.getTime(), "toBackground-media", "");
                recordMediaStartTime = TimeCorrection.getTime();
            }
        } else {//仅仅上报app活跃并停止定时器
            if (recordAppStartTime <= 0) {
                return;
            }
            dataReporter(mActionMap.get("AppAction"), recordAppStartTime, TimeCorrection.getTime(), "toBackground-app2", "");
            recordAppStartTime = 0;
            mTimer.stop();
        }
    }

    /**
     * app退出
     */
    public void exit() {
        isAppActive = false;
        mTimer.stop();
    }

    /**
     * 媒体资源处于活跃状态时:
     * 记录媒体开始时间，上报app活跃并重启定时器
     */
    public synchronized void mediaActive(String reason) {
        isMediaActive = true;
        showWindowLog("媒体资源处于活跃状态......");
        // An existing media start is kept, so repeated active calls do not split the media span,
        // while the app span is closed and reopened on every call.
        if (recordMediaStartTime == 0) {
            recordMediaStartTime = TimeCorrection.getTime();
        }
        if (recordAppStartTime > 0) {
            dataReporter(mActionMap.get("AppAction"), recordAppStartTime, TimeCorrection.getTime(), "mediaActive", reason);
        }
        recordAppStartTime = TimeCorrection.getTime();
        mTimer.reStart(reason);
    }

    /**
     * 媒体资源处于非活跃状态时/Stop：
     * 上报媒体时长并移除媒体action；
     * 上报app活跃，app在前台则重启定时器，否则关闭定时器
     */
    public synchronized void mediaInactive(String reason) {
        isMediaActive = false;
        showWindowLog("媒体资源处于非活跃状态......");
        BaseAction mediaAction = mActionMap.get("MediaAction");
        if (mediaAction != null) {
            if (recordMediaStartTime > 0) {
                dataReporter(mediaAction, recordMediaStartTime, TimeCorrection.getTime(), "mediaInactive-media", reason);
                recordMediaStartTime = 0;
            }
            //清除视频、音频action
            Iterator<String> iterators = mActionMap.keySet().iterator();
            while (iterators.hasNext()) {
                String key = iterators.next();
                if (key.equals("MediaAction")) {
                    iterators.remove();
                }
            }
        }
        BaseAction appAction = mActionMap.get("AppAction");
        if (appAction != null) {
            dataReporter(appAction, recordAppStartTime, TimeCorrection.getTime(), "mediaInactive-app", reason);
            if (isAppActive()) {
                recordAppStartTime = TimeCorrection.getTime();
                mTimer.reStart(reason);//重新启动
            } else {
                recordAppStartTime = 0;
                mTimer.stop();//资源Stop后关闭定时器
            }
        }
    }

    /**
     * 上报数据
     */
    private void dataReporter(BaseAction action, long start, long end, String reasonServer, String reasonClient) {
        // end - start is the span length in TimeCorrection.getTime units. The message labels it as
        // seconds and is added only when positive, so equal or reversed times add nothing to the
        // log text.
        long time = end - start;
        String msg;
        if (end - start > 0) {
            msg = "，已使用：" + time + "秒";
        } else {
            msg = "";
        }
        showWindowLog(DataConverter.converter(action, reasonServer, start, end, reasonClient) + msg);
    }

    /**
     * 日志悬浮窗输出，当前为空实现
     */
    private void showWindowLog(String msg) {
    }

}
