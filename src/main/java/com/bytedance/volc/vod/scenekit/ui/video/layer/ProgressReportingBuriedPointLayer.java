/*
 * Turns playback events into learning-progress reports without drawing anything. A listener
 * registered with the playback controller routes each event code to a report method. Each report
 * method fills the shared ProgressReportDataEntity with progress, duration, action and course ids,
 * then hands it to the floating-window report listener, while the VideoReporter receives a
 * separate bean. The isPause, tempAction and isFirstStart flags carry state between events, so an
 * earlier event changes what a later play or mid event sends. Every progress computation also
 * writes the percentage back into the cached course details.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.video.VideoReporter;
import com.luojilab.video.entity.ProgressReportDataEntity;
import com.luojilab.video.manager.VideoPlayerConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.Pair;

public class ProgressReportingBuriedPointLayer extends AnimateLayer {

    /**
     * Set by a pause report and cleared by play, resume, mid and over. It decides whether code
     * 1003 sends a resume or a play, and makes a mid event emit a resume first.
     */
    private boolean isPause = false;
    /**
     * Holds the action of the last play report. A non-empty value together with isFirstStart being
     * false makes reportMid drop the next mid event once.
     */
    private String tempAction = "";
    private ProgressReportDataEntity mProgressReportData;
    /**
     * True when the last play report began at position zero or earlier; in that case mid events
     * are never skipped.
     */
    private boolean isFirstStart;
    int duration;
    double progress;
    Pair<Double, Integer> progressAndDuration;
    private Player player;
    private CourseDetailsBean courseDetailsBean;
    private String courseId;
    /**
     * 在线上报server
     */
    private VideoReporter mVideoReporter;
    private VideoReporterDataBean videoReporterDataBean;
    /**
     * Last computed percentage, 0 to 100 at full precision, which is what the course cache
     * receives.
     */
    private double courseProgress;

    /**
     * The item types set here are only defaults: invokeResourceData replaces both on the first
     * play, resume, pause or mid report.
     */
    public ProgressReportingBuriedPointLayer() {

        mProgressReportData = new ProgressReportDataEntity();
        mProgressReportData.baseItemType = "video";
        mProgressReportData.mainItemType = "lecture_article";

        videoReporterDataBean = new VideoReporterDataBean();

        setOnlineReporter();
    }

    @Override
    protected View createView(ViewGroup parentView) {
        // Nothing is drawn, so the parent is handed back instead of an inflated view.
        return parentView;
    }

    @Override
    public String tag() {
        return "progressReporting";
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
    }

    private void setOnlineReporter() {
        //埋点收集 在线上报
        mVideoReporter = new VideoReporter();
        mVideoReporter.setType("video");
    }

    /**
     * Only the 1003 branch refreshes videoReporterDataBean from the entity, so pause, mid and
     * completion send the ids copied at the last play or resume.
     */
    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            switch (event.code()) {
                case 2008:
                    reportOver();
                    if (mVideoReporter != null && videoReporterDataBean != null) {
                        mVideoReporter.completion(videoReporterDataBean);
                    }
                    break;
                case 1002:
                    // The player is captured only here; until this event every report method
                    // returns early because player is null.
                    player = player();
                    initStartTime();
                    break;
                case 1003:
                    if (isPause) {
                        reportResume();
                        converterVideoReporterData();
                        if (mVideoReporter != null && videoReporterDataBean != null) {
                            mVideoReporter.resume(videoReporterDataBean);
                        }
                    } else {
                        reportPlay();
                        converterVideoReporterData();
                        if (mVideoReporter != null && videoReporterDataBean != null) {
                            mVideoReporter.play(videoReporterDataBean);
                        }
                    }
                    break;
                case 1004:
                    reportPause();
                    if (mVideoReporter != null && videoReporterDataBean != null) {
                        mVideoReporter.pause(videoReporterDataBean);
                    }
                    break;
                case 3011:
                    reportMid();
                    if (mVideoReporter != null && videoReporterDataBean != null) {
                        mVideoReporter.mid(videoReporterDataBean);
                    }
                    break;
            }
        }
    };


    private void initStartTime() {
        player.setMuted(VodUtils.getInstance().getMuteStatues());
        player.setSpeed(VodUtils.getInstance().getVodSpeed());
        progressAndDuration = VodUtils.getInstance().getProgressAndDuration();
        if (progressAndDuration != null) {
            progress = progressAndDuration.getFirst();
            duration = progressAndDuration.getSecond();
            // Example: progress 50 and duration 120 give a start time of 50 * 120 * 10 = 60000. A
            // saved progress of 0 or 100, or a zero duration, leaves the start time unset.
            if (progress != 0 && duration != 0 && progress != 100) {
                player.setStartTime((long) ((progress * duration) * 10));
            }
        }
    }

    /**
     * 播放上报
     */
    private void reportPlay() {
        if (mProgressReportData == null) {
            return;
        }
        if (player == null) return;
        isPause = false;
        initReportProgress();
        if (player.getCurrentPosition() <= 0) {
            mProgressReportData.action = "start";
        } else {
            mProgressReportData.action = "goon";
        }
        // The same position test sets isFirstStart. After a play from the start, mid events report
        // normally; after a goon play, reportMid drops the next mid once.
        isFirstStart = player.getCurrentPosition() <= 0;
        tempAction = mProgressReportData.action;
        invokeResourceData();
        //悬浮窗口的回调数据互调
        VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }

    /**
     * 暂停上报
     */
    private void reportPause() {
        if (mProgressReportData == null) {
            return;
        }
        if (player == null) return;
        isPause = true;
        initReportProgress();
        mProgressReportData.action = "pause";
        invokeResourceData();
        VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }

    /**
     * 手动点击播放
     */
    public void reportResume() {
        if (mProgressReportData == null) {
            return;
        }
        if (player == null) return;
        isPause = false;
        initReportProgress();
        mProgressReportData.action = "resume";
        // Progress is recomputed only when the position is past zero; otherwise the value from
        // initReportProgress stays. Example: 30000 of 120000 gives "25.00". A zero duration would
        // give infinity, which the check below discards.
        if (player.getCurrentPosition() > 0) {
            Double dVal = new Double(player.getCurrentPosition() * 1.0 / player.getDuration() * 100f);
            if (!dVal.isInfinite() && !dVal.isNaN()) {
                BigDecimal bigDecimal = BigDecimal.valueOf(dVal);
                bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
                mProgressReportData.progress = bigDecimal.toString();
            }
        }
        invokeResourceData();
        VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }

    /**
     * 进度上报
     */
    public void reportMid() {
        if (mProgressReportData == null) {
            return;
        }
        if (player == null) return;
        initReportProgress();
        // initReportProgress has already run, so the course cache is updated even when this mid is
        // dropped. Clearing tempAction means only one mid is dropped after a goon play.
        if (!TextUtils.isEmpty(tempAction) && !isFirstStart) {
            tempAction = "";
            isFirstStart = false;
            return;
        }
        invokeResourceData();
        //在开始和mid之间隔了个暂停事件
        if (isPause) {
            // In this case the listener is called twice on the same entity, first with action
            // resume and then with action mid.
            isPause = false;
            mProgressReportData.action = "resume";
            invokeResourceData();
            VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
        }
        mProgressReportData.action = "mid";
        invokeResourceData();
        VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }

    private void reportOver() {
        if (mProgressReportData == null) {
            return;
        }
        if (player == null) return;
        isPause = false;
        initReportProgress();
        mProgressReportData.action = "over";
        // Progress is forced to 100 after initReportProgress computed it, so the cache keeps the
        // computed value while the report says 100. The ids are those left by the previous report,
        // since invokeResourceData is not called here.
        mProgressReportData.progress = "100";
        VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }


    private void invokeResourceData() {

        Pair<String, String> courTypeAndId = VodUtils.getInstance().getCourTypeAndId();
        mProgressReportData.mainItemId = courTypeAndId.getSecond();
        // Clears the lecture_article default from the constructor; mainItemId comes from the
        // second element of the course type and id pair.
        mProgressReportData.mainItemType = "";

        mProgressReportData.baseItemId = VodUtils.getInstance().getDDMediaId();
        mProgressReportData.baseItemType = VodUtils.getInstance().getClassType();

        mProgressReportData.productId = VodUtils.getInstance().getClassId();
        mProgressReportData.productType = 666;
    }

    private void converterVideoReporterData() {
        try {
            videoReporterDataBean.base_item_id = mProgressReportData.baseItemId;
            videoReporterDataBean.base_item_type = mProgressReportData.baseItemType;
            videoReporterDataBean.main_item_id = mProgressReportData.mainItemId;
            videoReporterDataBean.main_item_type = mProgressReportData.mainItemType;
            videoReporterDataBean.product_id = mProgressReportData.productId;
            videoReporterDataBean.product_type = mProgressReportData.productType;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initReportProgress() {

        if (player == null) return;
        // Example: position 45000 of 90000 gives 50.0, rounded half-up to two places as "50.00". A
        // duration of 0 or less reports "0" and duration 0 instead of dividing.
        if (player.getDuration() > 0) {
            courseProgress = player.getCurrentPosition() * 1.0 / player.getDuration() * 100f;
            BigDecimal bigDecimal = BigDecimal.valueOf(courseProgress);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            mProgressReportData.progress = bigDecimal.toString();
            mProgressReportData.duration = (int) player.getDuration();
        } else {
            courseProgress = 0;
            mProgressReportData.progress = "0";
            mProgressReportData.duration = 0;
        }
        updateCourseCacheProgress(courseProgress);
    }

    /**
     * Finds the article whose id equals the current course id and writes the percentage into its
     * audio progress when the type is 1, or its video progress otherwise. It then stores the whole
     * cache back. Any exception thrown while walking the cache is printed and swallowed, so
     * reporting continues.
     */
    private void updateCourseCacheProgress(double currentProgress) {
        try {
            //只是拿来更新进度，不要在中间修改别的东西
            courseDetailsBean = VodUtils.getInstance().getCourseCache();
            courseId = VodUtils.getInstance().getCourseId();
            for (int i = 0; i < courseDetailsBean.getArticle_list().size(); i++) {
                String temp = courseDetailsBean.getArticle_list().get(i).getId();
                if (courseId.equals(temp)) {
                    if (courseDetailsBean.getArticle_list().get(i).getType() == 1) {
                        courseDetailsBean.getArticle_list().get(i).getAudio().setListen_progress(currentProgress);
                    } else {
                        courseDetailsBean.getArticle_list().get(i).getVideo().setListen_progress(currentProgress);
                    }
                    VodUtils.getInstance().setCourseCache(courseDetailsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
