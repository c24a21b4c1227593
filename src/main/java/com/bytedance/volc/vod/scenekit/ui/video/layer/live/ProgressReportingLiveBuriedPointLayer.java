/*
 * Turns playback events into progress reports. Each report fills the shared mProgressReportData
 * with an action, a percentage and item ids, then hands it to the float-window report listener
 * from VideoPlayerConfig; a VideoReporter typed "live_playback" also gets a call on each reporting
 * event. Event 1002 must come first: it captures the player, restores mute and speed and seeks to
 * the saved progress, and every report returns early while player is null. Events 1003, 1004, 3011
 * and 2008 then report play or resume, pause, mid and over. isPause, isFirstStart and tempAction
 * carry state between calls to choose the action.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.video.VideoReporter;
import com.luojilab.video.entity.ProgressReportDataEntity;
import com.luojilab.video.manager.VideoPlayerConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.Pair;

public class ProgressReportingLiveBuriedPointLayer extends AnimateLayer {

  /**
   * One instance is reused for every report, so each report overwrites the previous action and
   * progress.
   */
  private ProgressReportDataEntity mProgressReportData;
  /**
   * This is filled from mProgressReportData only on event 1003, so pause, mid and completion calls
   * send the ids copied at the last play or resume.
   */
  private VideoReporterDataBean videoReporterDataBean;
  double progress;
  int duration;
  private VideoReporter mVideoReporter;
  /**
   * True when the last reportPlay started from position 0 or earlier; reportMid reads it.
   */
  private boolean isFirstStart;

  Pair<Double, Integer> progressAndDuration;
  private Player player;

  /**
   * Set by reportPause and cleared by play, resume, over and a paused reportMid; on event 1003 it
   * picks resume over play.
   */
  private boolean isPause = false;

  /**
   * Holds the action of the last reportPlay; reportMid uses it to skip one mid report after a
   * "goon".
   */
  private String tempAction = "";

  public ProgressReportingLiveBuriedPointLayer() {
    mProgressReportData = new ProgressReportDataEntity();
    mProgressReportData.baseItemType = "live_playback";
    mProgressReportData.mainItemType = "";
    videoReporterDataBean = new VideoReporterDataBean();
    setOnlineReporter();
  }

  private void setOnlineReporter() {
    mVideoReporter = new VideoReporter();
    mVideoReporter.setType("live_playback");
  }

  @Override
  protected void onBindPlaybackController(@NonNull PlaybackController controller) {
    controller.addPlaybackListener(mPlaybackListener);
  }

  @Override
  protected void onUnbindPlaybackController(@NonNull PlaybackController controller) {
    controller.removePlaybackListener(mPlaybackListener);
  }

  @Nullable
  @Override
  protected View createView(@NonNull ViewGroup superContainer) {
    // The layer has no view of its own: the given container is returned as is.
    return superContainer;
  }

  @Override
  public String tag() {
    return "liveProgressReportingLive";
  }

  private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
    @Override
    public void onEvent(@NonNull Event event) {
      switch (event.code()) {
        case 1002:
          // The player is cached here, so reports arriving before this event are skipped.
          player = player();
          initStartTime();
          break;
        case 2008:
          reportOver();
          if (mVideoReporter != null && videoReporterDataBean != null) {
            mVideoReporter.completion(videoReporterDataBean);
          }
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

  /***
   * 初始化播放开始时间点
   */
  private void initStartTime() {
    try {
      // Any exception, including one from a null player or missing stored values, is caught and
      // printed, leaving the start time unset.
      player.setMuted(VodUtils.getInstance().getMuteStatues());
      player.setSpeed(VodUtils.getInstance().getVodSpeed());
      progressAndDuration = VodUtils.getInstance().getProgressAndDuration();
      if (progressAndDuration != null) {
        progress = progressAndDuration.getFirst();
        duration = progressAndDuration.getSecond();
        //初始化时间点
        if (progress != 0 && duration != 0 && progress != 100) {
          player.setStartTime((long) (duration * progress * 10));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * 回报：start/goon
   */
  private void reportPlay() {
    if (mProgressReportData == null || player == null) {
      return;
    }
    isPause = false;
    initReportProgress();
    //发送埋点
    if (player.getCurrentPosition() <= 0) {
      mProgressReportData.action = "start";
    } else {
      mProgressReportData.action = "goon";
    }
    isFirstStart = player.getCurrentPosition() <= 0;
    tempAction = mProgressReportData.action;

    invokeResourceData();
    VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
  }

  /*
   * 回报：pause
   */
  private void reportPause() {
    if (mProgressReportData == null || player == null) {
      return;
    }
    isPause = true;
    initReportProgress();
    //发送埋点
    mProgressReportData.action = "pause";
    invokeResourceData();
    VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
  }

  /*
   * 回报：resume
   */
  public void reportResume() {
    if (mProgressReportData == null || player == null) {
      return;
    }
    isPause = false;
    initReportProgress();
    //发送埋点
    mProgressReportData.action = "resume";
    // Recomputes the percentage from the live position, keeping the value from initReportProgress
    // when the division gives infinity or NaN, as with a zero duration.
    if (player.getCurrentPosition() > 0) {
      double realProgress = player.getCurrentPosition() * 1.0 / player.getDuration() * 100;
      if (!(Double.isInfinite(realProgress) || Double.isNaN(realProgress))) {
        BigDecimal bigDecimal = BigDecimal.valueOf(realProgress);
        BigDecimal round = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        mProgressReportData.progress = round.toString();
      }
    }
    invokeResourceData();
    VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
  }


  /*
   * 回报：mid
   */
  public void reportMid() {
    if (mProgressReportData == null || player == null) {
      return;
    }

    initReportProgress();

    // After a "goon" play, the first mid is dropped and tempAction is cleared, so later mids are
    // reported. After a "start", isFirstStart stays true and mids are reported at once.
    if (!TextUtils.isEmpty(tempAction) && !isFirstStart) {
      tempAction = "";
      isFirstStart = false;
      return;
    }
    invokeResourceData();

    // A mid that arrives while paused first sends a "resume" report and clears isPause, then sends
    // the mid.
    if (isPause) {
      isPause = false;
      mProgressReportData.action = "resume";
      invokeResourceData();
      VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
    }

    //发送埋点
    mProgressReportData.action = "mid";
    invokeResourceData();
    VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
  }


  private void reportOver() {
    if (mProgressReportData == null || player == null) {
      return;
    }
    isPause = false;
    initReportProgress();
    //播放结束的时候  progress=100
    mProgressReportData.action = "over";
    // Progress is forced to 100 whatever the measured position was.
    mProgressReportData.progress = "100";
    //发送埋点
    invokeResourceData();
    VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
  }


  /**
   * Refreshes the ids from VodUtils and LiveUtils before every send, overwriting the baseItemType
   * set in the constructor. An exception keeps the fields set so far and leaves the rest from the
   * previous report.
   */
  private void invokeResourceData() {
    try {
      Pair<String, String> courTypeAndId = VodUtils.getInstance().getCourTypeAndId();
      mProgressReportData.mainItemId = courTypeAndId.getSecond();
      // mainItemType is always sent empty; only the id comes from getCourTypeAndId.
      mProgressReportData.mainItemType = "";
      mProgressReportData.baseItemId = VodUtils.getInstance().getDDMediaId();
      mProgressReportData.baseItemType = LiveUtils.getInstance().getBaseItemType();
      mProgressReportData.productId = LiveUtils.getInstance().getProductId();
      mProgressReportData.productType = LiveUtils.getInstance().getProductType();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void converterVideoReporterData() {
    try {
      videoReporterDataBean.base_item_id = mProgressReportData.baseItemId;
      videoReporterDataBean.base_item_type = mProgressReportData.baseItemType;
      videoReporterDataBean.main_item_id = mProgressReportData.mainItemId;
      videoReporterDataBean.main_item_type = mProgressReportData.mainItemType;
      videoReporterDataBean.product_id = mProgressReportData.productId;
      videoReporterDataBean.product_type = mProgressReportData.productType;

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initReportProgress() {
    if (player == null) {
      return;
    }
    if (player.getDuration() > 0) {
      // The percentage of position over duration is rounded half-up to two decimals; for example,
      // 1000 of 3000 gives 33.333… and "33.33".
      double realProgress = player.getCurrentPosition() * 1.0 / player.getDuration() * 100;
      BigDecimal bigDecimal = BigDecimal.valueOf(realProgress);
      BigDecimal round = bigDecimal.setScale(2, RoundingMode.HALF_UP);
      mProgressReportData.progress = round.toString();
      mProgressReportData.duration = (int) player.getDuration();
    } else {
      // A duration of 0 or less reports progress "0" and duration 0 instead of dividing.
      mProgressReportData.progress = "0";
      mProgressReportData.duration = 0;
    }
  }
}
