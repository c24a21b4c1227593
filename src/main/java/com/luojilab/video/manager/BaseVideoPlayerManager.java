/*
 * Drives one DDVideoView for audio, video and live playback: it picks the URLs for the current
 * play type and definition, starts, pauses, resumes and seeks the player, and turns player
 * callbacks into status codes, UI controller calls, reporter events and calls to registered
 * listeners. Status lives in VideoControllerStatusEntity, where the is* checks below read 0 as
 * default, 1 as loading, 2 as playing, 3 as paused, 4 as error and 5 as completion. bindVideoView
 * must run before anything else, because it sets the application, the main-looper handler and the
 * preferences that later calls rely on. unBindVideoView undoes all of that. Playback position is
 * saved per media id in the "video" preferences and is refreshed by a one-second loop on the
 * handler.
 */
package com.luojilab.video.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.video.callback.IVideoPlayerUIController;
import com.luojilab.video.callback.VideoReporterListener;
import com.luojilab.video.entity.IReporterBean;
import com.luojilab.video.entity.VideoControllerStatusEntity;
import com.luojilab.video.entity.VideoPlayDataEntity;
import com.luojilab.video.player.DDMediaPlayer;
import com.luojilab.video.player.DDMediaPlayerListener;
import com.luojilab.video.player.SimpleDDMediaPlayerListener;
import com.luojilab.video.player.SimpleMediaPlayerFactory;
import com.luojilab.video.ui.DDVideoView;
import com.luojilab.video.util.VideoUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseVideoPlayerManager extends AbsVideoPlayerManager {
    private static final String TAG = BaseVideoPlayerManager.class.getSimpleName();

    private static final int NET_CHANGED_RETRY_TIME = 20000;
    /**
     * onError reports any of these four extra codes to the UI as error type 1 and every other code
     * as type 0.
     */
    private static final int DRM_ERROR_01 = -50001; // drm 错误码
    private static final int DRM_ERROR_02 = -50002; // drm 错误码
    private static final int DRM_ERROR_03 = -50003; // drm 错误码
    private static final int DRM_ERROR_04 = -50004; // drm 错误码

    /**
     * Milliseconds before the end at which the auto-play-next tip fires. For example, duration
     * 600000 and position 596000 leave 4000, which is within 5000, so the tip is requested on
     * every progress tick until the end.
     */
    private static final int AUTO_PLAY_NEXT_TIP_BEFORE_TIME = 5000;

    /**
     * Created on the main looper in bindVideoView and nulled in unBindVideoView. Once it is null,
     * the progress loop stops rescheduling itself and sendMessage drops messages.
     */
    protected ManagerHandler handler;
    protected IVideoPlayerUIController uiController;
    protected DDVideoView videoView;
    protected VideoPlayDataEntity playData = new VideoPlayDataEntity();
    private IReporterBean mBean; // 上传数据
    private Application mApplication;
    protected SharedPreferences mSharedPreferences;
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private VideoReporterListener mVideoReporterListener;
    public VideoControllerStatusEntity mControllerStatusEntity = new VideoControllerStatusEntity();
    private long mNetChangedTime; // 网络切换时间
    public boolean isFirstPlay = true;
    /**
     * Position in ms that play() seeks to before setting paths. For video or audio with a media
     * id, play() first overwrites it with the stored progress, and the progress loop keeps it
     * equal to the current position while playing.
     */
    protected int seekProgressWhenPrepared = 0; // 播放时自动移动到这个地方
    /**
     * Set true while buffering, after an error or after a no-wifi pause, and false when buffering
     * ends or playback resumes.
     */
    public boolean isButtonsOperationInterrup = true;
    /**
     * 为true时，临近播放结尾显示自动播放下一集的提示
     */
    public boolean autoPlayNext = false;
    /**
     * 是否已经显示了非wifi提示
     */
    public boolean hasNoWifiTipShown = false;
    /**
     * Cleared when skipping while paused and set back to true in onSeekComplete.
     */
    private boolean mSeekCompletionAutoStart = true;

    /**
     * Treated as bytes: getContinueStreamSize divides it by 1024 twice to get the MB shown in the
     * cost toast.
     */
    private int streamSize; // 流量大小
    /**
     * Lets the estimated-cost toast appear once. checkNoWifiTipShow clears it after showing, and
     * only setShowStreamSizeTip or a network-change broadcast brings the toast back.
     */
    private boolean showStreamSizeTip = true;
    /**
     * Set by the network broadcast. The next onError reads it to decide whether the error is
     * swallowed (or retried) instead of shown.
     */
    private boolean networkChanged;

    /**
     * Copied from playData at every play(int) call.
     */
    public String mediaId = "";

    /**
     * Stores the view and sets up the app-wide resources, then listens for calls and network
     * broadcasts, and finally installs the player callback.
     */
    public void bindVideoView(DDVideoView videoView) {
        this.videoView = videoView;
        this.mApplication = VideoPlayerConfig.getInstance().getApplication();
        this.isFirstPlay = true;
        // The main looper makes progress updates and subclass messages run on the UI thread.
        this.handler = new ManagerHandler(this, Looper.getMainLooper());
        mSharedPreferences = mApplication.getSharedPreferences("video", Context.MODE_PRIVATE);

        videoView.setSpeedEngineName(VideoPlayerConfig.getInstance().getSpeedEngineName());
        videoView.setVideoScalingMode(1);
        videoView.setOnReportListener(VideoPlayerConfig.getInstance().getReporterListener());

        registerTelephoneListener();
        // Only broadcasts with this custom action reach networkChangedReceiver; a connectivity
        // change on its own does not reach it.
        mApplication.registerReceiver(networkChangedReceiver, new IntentFilter("LIVE_NETWORK_CHANGED_ACITON"));

        // Installed last because the callbacks use the application, handler and preferences set
        // above.
        addMediaListener();
    }

    /**
     * Installs one player listener that updates status first, then the UI and reporter, and then
     * forwards the event to every listener in ddMediaPlayerListenerList.
     */
    private void addMediaListener() {
        videoView.setDDMediaPlayerListener(new SimpleDDMediaPlayerListener() {
            @Override
            public void onFirstFrame(DDMediaPlayer mp) {
                mControllerStatusEntity.isFirstFrameShown = true;
                onUIFirstFrame();
            }

            @Override
            public void onPrepared(DDMediaPlayer mp) {
                // Audio focus is requested again at every prepare, so a new source takes focus
                // back.
                registerAudioListener();
                for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList) ddMediaPlayerListener.onPrepared(mp);
            }

            @Override
            public boolean onError(DDMediaPlayer mp, int what, int extra) {
                Log.e("TTLivePlayer", "playermanager onError: " + System.currentTimeMillis());
                mControllerStatusEntity.status = 4;
                if (mVideoReporterListener != null) mVideoReporterListener.error(mBean);
                mNetChangedTime = 0;
                isButtonsOperationInterrup = true;
                if(SimpleMediaPlayerFactory.isTTLivePlayer(videoView.getPlayer())) {
                    if (networkChanged && VideoUtil.isNetworkAvailable(mApplication)) {
                        networkChanged = false;
                    } else {
                        if(extra==DRM_ERROR_01 || extra==DRM_ERROR_02 || extra==DRM_ERROR_03 || extra==DRM_ERROR_04) onUIError(1, extra); //drm错误
                        else onUIError(0, extra);

                        for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList) ddMediaPlayerListener.onError(mp, what, extra);
                    }
                } else {
                    if (networkChanged && VideoUtil.isNetworkAvailable(mApplication)) {
                        // play() runs before the flag is cleared, so the flag is still set during
                        // the restart.
                        play();
                        networkChanged = false;
                    } else {
                        if(extra==DRM_ERROR_01 || extra==DRM_ERROR_02 || extra==DRM_ERROR_03 || extra==DRM_ERROR_04) onUIError(1, extra);
                        else onUIError(0, extra);

                        for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList)
                            ddMediaPlayerListener.onError(mp, what, extra);
                    }
                }
                // Returning true marks the error as handled by this manager.
                return true;
            }

            @Override
            public void onCompletion(DDMediaPlayer mp) {
                // Set before saveProgressToLocal, which stores 0 instead of the current position
                // when the entity reports completion, so the next play starts from the beginning.
                mControllerStatusEntity.status = 5;
                if (mVideoReporterListener != null) mVideoReporterListener.completion(mBean);
                saveProgressToLocal();
                for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList)
                    ddMediaPlayerListener.onCompletion(mp);
                // Runs after the listeners and pushes a final progress update with the bar full.
                onVideoCompletion();
            }

            @Override
            public boolean onInfo(DDMediaPlayer mp, int what, int extra) {
                // Buffer start marks loading; onUILoading also runs the mobile-data check.
                if (what == DDMediaPlayer.PLAYER_BUFFER_START) {
                    mControllerStatusEntity.status = 1;
                    isButtonsOperationInterrup = true;
                    onUILoading();
                } else if (what == DDMediaPlayer.PLAYER_BUFFER_END) {
                    mControllerStatusEntity.status = 2;
                    isButtonsOperationInterrup = false;
                    isFirstPlay = false;
                    // Reapplies the speed for the stored speed type each time buffering ends.
                    videoView.setSpeed(getSpeed());
                    if (BaseVideoPlayerManager.this.isVideoType()) {
                        // 避免多次缓冲结束后叠加多个进度刷新循环
                        if (handler != null) handler.removeCallbacks(progressUpdateRunnable);
                        // Remove-then-run leaves exactly one loop queued: run() updates progress
                        // immediately and posts the next tick.
                        progressUpdateRunnable.run();
                    }
                    onUILoadingSuccess();
                    onUIPlay();
                }

                for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList) ddMediaPlayerListener.onInfo(mp, what, extra);
                return true;
            }

            @Override
            public void onBufferingUpdate(DDMediaPlayer mp, int percent) {
                for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList) ddMediaPlayerListener.onBufferingUpdate(mp, percent);
            }

            @Override
            public void onSeekComplete(DDMediaPlayer mp) {
                // Marks playing and shows the play UI after every seek, whatever the state was
                // before the seek.
                mControllerStatusEntity.status = 2;
                onUIPlay();
                mSeekCompletionAutoStart = true;
                for (DDMediaPlayerListener ddMediaPlayerListener : ddMediaPlayerListenerList) ddMediaPlayerListener.onSeekComplete(mp);
            }
        });

    }

    /**
     * Status is set to 0 first, so a progress tick still queued for non-video types fails its
     * status check instead of reading the released view. Nulling the handler then stops that tick
     * from reposting. The listener lists are cleared, so callers must register again after binding
     * a new view.
     */
    public void unBindVideoView() {
        if (videoView == null) return;
        mControllerStatusEntity.status = 0;
        mControllerStatusEntity.isFirstFrameShown = false;
        videoView.pause();
        videoView.release();
        if (videoView != null) videoView.setDDMediaPlayerListener(null);
        if (mVideoReporterListener != null) mVideoReporterListener.release(mBean);

        onPausedListeners.clear();
        onResumedListeners.clear();
        ddMediaPlayerListenerList.clear();
        onNetworkChangedListeners.clear();

        unRegisterAudioListener();
        unRegisterTelephoneListener();

        if (handler != null && isVideoType()) {
            handler.removeCallbacks(progressUpdateRunnable);
        }
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // printed.
        try {
            mApplication.unregisterReceiver(networkChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView = null;
        handler = null;
        uiController = null;
        isFirstPlay = false;
    }

    /**
     * 检查是否需要显示非wifi提示
     */
    private boolean checkNoWifiTipShow(boolean isNetworkChanged) {
        String networkType = VideoUtil.getNetworkType(mApplication);
        boolean isMobile = !TextUtils.isEmpty(networkType)
                && !"WIFI".equals(networkType);
        if (!isLivingType() && isMobile) {
            int continueStreamSize = getContinueStreamSize();
            Log.d(TAG, "continueStreamSize=" + continueStreamSize + " streamSize=" + streamSize);
            if (continueStreamSize > 0) {
                if (isNetworkChanged || showStreamSizeTip) {
                    String message = "当前网络为3G/4G，预计会消耗" + continueStreamSize + "MB流量";
                    VideoPlayerConfig.getInstance().getVideoToast().show(message);
                    showStreamSizeTip = false;
                }
            }
        } else {
            if (hasNoWifiTipShown || !isMobile) {
                return false;
            }
            VideoPlayerConfig.getInstance().getVideoToast().show("当前网络为3G/4G，请注意流量消耗");
            hasNoWifiTipShown = true;
            return true;
        }
        return false;
    }

    // 播放路径设置
    public void setPlayData(String audioUrl, String videoUrl, String videoSuperUrl, String mediaId) {
        this.playData.setAudioUrl(audioUrl);
        this.playData.setVideoStandardDefinitionUrl(videoUrl);
        this.playData.setVideoSuperDefinitionUrl(videoSuperUrl);
        this.playData.setMediaId(mediaId);
    }

    public void setPlayDataList(List<String> audioUrls, List<String> videoUrls, List<String> videoSuperUrls, String mediaId) {
        this.playData.setAudioUrls(audioUrls);
        this.playData.setVideoStandardDefinitionUrls(videoUrls);
        this.playData.setVideoSuperDefinitionUrls(videoSuperUrls);
        this.playData.setMediaId(mediaId);
    }

    /**
     * The bean is passed to every reporter event that follows.
     */
    public void setReporterData(IReporterBean bean) {
        this.mBean = bean;
    }

    public void setVideoReporterListener(VideoReporterListener listener) {
        this.mVideoReporterListener = listener;
    }

    public void setSubtitleUrl(String subtitleUrl, String charsetName) {
        playData.setSubtitleUrl(subtitleUrl, charsetName);
    }

    public VideoPlayDataEntity getPlayData() {
        return playData;
    }

    /**
     * Runs the mobile-data check with isNetworkChanged false, so while buffering the cost toast
     * shows only while showStreamSizeTip is true.
     */
    protected void onUILoading() {
        checkNoWifiTipShow(false);
        if (uiController != null) uiController.onLoading(mControllerStatusEntity.playType);
    }

    protected void onUILoadingSuccess() {
        if (uiController != null) uiController.onLoadingSuccess(mControllerStatusEntity.playType);

    }

    protected void onUIPlay() {
        if (uiController != null) uiController.onPlay(mControllerStatusEntity.playType);
    }

    protected void onUIFirstFrame() {
        if (uiController != null) uiController.onFirstFrame(mControllerStatusEntity.playType);
    }

    /**
     * Always records the progress in the entity. Saving, the UI update and the auto-next tip
     * happen only when a UI controller is attached. The reporter gets whole seconds by integer
     * division, so 65999 ms becomes 65.
     */
    protected void onUIProgressUpdate(int currentProgress, int maxProgress) {
        mControllerStatusEntity.currentProgress = currentProgress;
        mControllerStatusEntity.maxProgress = maxProgress;
        if (uiController != null) {
            uiController.onProgressUpdate(currentProgress, maxProgress);
            saveProgressToLocal();
            int toCompletionTime = maxProgress - currentProgress;
            if (toCompletionTime > 0 && toCompletionTime <= AUTO_PLAY_NEXT_TIP_BEFORE_TIME
                    && autoPlayNext) {
                uiController.onShowAutoPlayNextTip();
            }
        }

        if (mVideoReporterListener != null)
            mVideoReporterListener.progress(mBean, currentProgress / 1000, maxProgress / 1000);
    }

    protected void onUIPaused(int pauseType) {
        if (uiController != null) uiController.onPaused(pauseType);
    }

    protected void onUIResumed() {
        if (uiController != null) uiController.onResumed();
    }

    protected void onUIError(int errorType, int errorCode) {
        mControllerStatusEntity.errorType = errorType;
        mControllerStatusEntity.errorCode = errorCode;
        if (uiController != null) uiController.onError(errorType, errorCode);
    }

    /**
     * Sets current equal to max so the last update draws a full bar. The remaining time is then 0,
     * so the auto-next tip does not fire.
     */
    protected void onVideoCompletion() {
        mControllerStatusEntity.currentProgress = mControllerStatusEntity.maxProgress;
        if (uiController != null) uiController.onPlayCompletion();
        onUIProgressUpdate(mControllerStatusEntity.currentProgress, mControllerStatusEntity.maxProgress);
    }

    /**
     * Falls back to 0 when nothing is stored for this media id.
     */
    protected void updateLocalProgress() {
        seekProgressWhenPrepared = mSharedPreferences.getInt(getProgressKey(), 0);
    }

    /**
     * Needs a bound videoView unless the entity reports completion. Skipped when there is no media
     * id, because the key would not identify a media item.
     */
    protected void saveProgressToLocal() {
        if (!TextUtils.isEmpty(playData.mMediaId)) {
            int current = mControllerStatusEntity.isCompletion() ? 0 : videoView.getCurrentPosition();
            mSharedPreferences.edit().putInt(getProgressKey(), current).apply();
        }
    }

    /**
     * For example, media id "42" maps to key "progress_42".
     */
    private String getProgressKey() {
        return "progress_" + playData.getMediaId();
    }

    public boolean miniModelTipShown() {
        return mSharedPreferences.getBoolean("mini_model_tip_shown", false);
    }

    public void setMiniModelTipShown() {
        mSharedPreferences.edit().putBoolean("mini_model_tip_shown", true).apply();
    }

    /**
     * Requests transient gain on the music stream. It runs on every prepare and resume, and caches
     * the AudioManager until it is unregistered.
     */
    private void registerAudioListener() {
        if (audioManager == null) audioManager = (AudioManager) mApplication.getSystemService(Context.AUDIO_SERVICE);
        int isSuccess = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Log.d(TAG, "registerAudioListener: requestAudioFocus = " + isSuccess);
    }

    private void unRegisterAudioListener() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            audioManager = null;
        }
    }

    /**
     * Focus changes can arrive off the main thread; they are passed to the main looper so pause
     * and the UI calls always run there.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            Log.d(TAG, "request audio focusChange=" + focusChange);
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) { // 主线程
                handleFocusChanged(focusChange);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleFocusChanged(focusChange);
                    }
                });
            }
        }
    };

    /**
     * Checks the tip with isNetworkChanged true, notes the time, and tells listeners whether the
     * generic live tip was shown. networkChanged is set even when the intent is null.
     */
    private BroadcastReceiver networkChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean shown = checkNoWifiTipShow(true);
                mNetChangedTime = System.currentTimeMillis();
                for (NetworkChangedListener networkChangedListener : onNetworkChangedListeners)
                    networkChangedListener.onChanged(shown);
            }
            networkChanged = true;
        }
    };

    private void registerTelephoneListener() {
        Log.d(TAG, "regTelephoneListener");
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unRegisterTelephoneListener() {
        Log.d(TAG, "unRegTelephoneListener");
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * Only ringing pauses playback, with pause type 3. Idle and off-hook only log, so playback is
     * not resumed after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //空闲
                    Log.d(TAG, "mVideoView + idle");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //接听
                    Log.d(TAG, "mVideoView + off");
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //响铃
                    pause(3);
                    Log.d(TAG, "mVideoView + pause");
                    break;
            }

        }
    };

    /**
     * Changes which URLs getPlayUrls returns, which takes effect at the next play().
     */
    public void setDefinitionType(int definitionType) {
        mControllerStatusEntity.definitionType = definitionType;
        Log.d(TAG, "setDefinitionType definitionType=" + definitionType);
    }

    public boolean isVideoType() {
        return mControllerStatusEntity.isVideo();
    }

    public boolean isAudioType() {
        return mControllerStatusEntity.isAudio();
    }

    public boolean isLivingType() {
        return mControllerStatusEntity.isLiving();
    }

    public List<String> getPlayUrls() {
        return playData.getPlayUrls(mControllerStatusEntity.playType, mControllerStatusEntity.definitionType);
    }

    protected float getSpeed() {
        return playData.getSpeed(mControllerStatusEntity.speedType);
    }

    public VideoControllerStatusEntity getControllerStatusEntity() {
        return mControllerStatusEntity;
    }

    /**
     * Replaces the whole status object, so every status read and write after this goes to the new
     * entity.
     */
    public void setControllerStatusEntity(VideoControllerStatusEntity entity) {
        this.mControllerStatusEntity = entity;
    }

    public void setPlayType(int playType) {
        mControllerStatusEntity.playType = playType;
    }

    public void play() {
        play(mControllerStatusEntity.playType);
    }

    /**
     * Stops any current source, applies speed and the resume position, then hands the URL list to
     * the view as video or audio-only paths. When there are no URLs, it shows a toast, raises UI
     * error type 2 with code 0 and reports an error without touching the player.
     */
    public void play(int playType) {
        if (videoView == null) return;
        mNetChangedTime = 0;
        mControllerStatusEntity.playType = playType;
        mediaId = playData.getMediaId();
        List<String> playUrls = getPlayUrls();
        if (playUrls == null || playUrls.size() <= 0) {
            VideoPlayerConfig.getInstance().getVideoToast().show("播放数据为空，请稍后再试!");
            onUIError(2, 0);
            if (mVideoReporterListener != null) mVideoReporterListener.error(mBean);
            return;
        }
        videoView.pause();
        videoView.release();
        videoView.setSpeed(playData.getSpeed(mControllerStatusEntity.speedType));

        // A stored position replaces any value given through setSeekProgress.
        if ((isVideoType() || isAudioType()) && !TextUtils.isEmpty(playData.mMediaId))
            updateLocalProgress(); // 根据单p记住位置
        videoView.seekTo(seekProgressWhenPrepared);
        videoView.setSubtitleUrl(playData.mSubtitleUrl, playData.mSubtitleCharsetName);

        boolean justOnce = false;
        // Play types 0 and 1 pass justOnce as true to the view's path setters.
        if (playType == 0 || playType == 1) {
            justOnce = true;
        }
        if (isVideoType()) {
            // The render surface is reset only after a first buffer end has cleared isFirstPlay.
            if (!isFirstPlay) {
                videoView.reSetRender();
                isFirstPlay = false;
            }
            videoView.setVideoPaths(playUrls, justOnce);
        } else {
            videoView.setAudioOnlyPaths(playUrls, justOnce);
        }

        // seekProgressWhenPrepared大于零时上报续播，否则上报播放
        if (seekProgressWhenPrepared > 0) {
            if (mVideoReporterListener != null) mVideoReporterListener.goon(mBean);
        } else {
            if (mVideoReporterListener != null) mVideoReporterListener.play(mBean);
        }
    }

    /**
     * Does not check the current state: it always marks playing, takes audio focus again, starts
     * the view and notifies listeners and the reporter.
     */
    public void resume() {
        if (videoView == null) return;
        mControllerStatusEntity.status = 2;
        registerAudioListener();
        videoView.start();
        isButtonsOperationInterrup = false;
        onUIResumed();
        for (OnResumedListener listener : onResumedListeners)
            listener.onResume();
        if (mVideoReporterListener != null) mVideoReporterListener.resume(mBean);
    }

    /**
     * Does nothing unless the view is actually playing. Pause type 4 records status 5 and every
     * other type records 3. In this file, type 1 comes from audio focus loss, 3 from a ringing
     * call, and 2 also shows the no-wifi tip and blocks buttons.
     */
    public void pause(int pauseType) {
        if (videoView != null && videoView.isPlaying()) {
            if (pauseType == 4)
                mControllerStatusEntity.status = 5;
            else mControllerStatusEntity.status = 3;

            onUIPaused(pauseType);
            videoView.pause();
            for (OnPausedListener onPausedListener : onPausedListeners)
                onPausedListener.onPaused();
            if (uiController != null && pauseType == 2) {
                uiController.onShowNoWifiTip();
                hasNoWifiTipShown = true;
                isButtonsOperationInterrup = true;
            }
            if (mVideoReporterListener != null) mVideoReporterListener.pause(mBean);

        }
    }

    /**
     * Unlike unBindVideoView, it keeps listeners, receivers and the handler, so play() can be
     * called again afterwards.
     */
    public void stop() {
        if (videoView == null) return;
        if (mVideoReporterListener != null) mVideoReporterListener.release(mBean);
        videoView.pause();
        videoView.release();
        mControllerStatusEntity.status = 0;
        mControllerStatusEntity.isFirstFrameShown = false;
    }

    /**
     * Returns 1.0 without storing anything when no view is bound. Otherwise it stores the speed
     * type so later plays and buffer ends reuse it.
     */
    public float setSpeed(int speedType) {
        if (videoView == null) return 1.0F;
        mControllerStatusEntity.speedType = speedType;
        float speed = playData.getSpeed(speedType);
        videoView.setSpeed(speed);
        return speed;
    }

    public void seekTo(int progress) {
        if (videoView == null) return;
        // The reporter is told before the seek is issued.
        if (mVideoReporterListener != null) mVideoReporterListener.mid(mBean);
        videoView.seekTo(progress);
    }

    /**
     * time is in seconds and negative values rewind. For example, position 30000 with time -10
     * seeks to 20000. No clamping is done here.
     */
    public void forwardOrFallbackPlay(int time) {
        if (videoView == null) return;
        int progress = videoView.getCurrentPosition() + time * 1000;
        if (isPaused()) mSeekCompletionAutoStart = false;
        seekTo(progress);
    }

    public void setSeekProgress(int progressWhenPrepared) {
        this.seekProgressWhenPrepared = progressWhenPrepared;
    }

    public void setStreamSize(int streamSize) {
        this.streamSize = streamSize;

    }

    public void setShowStreamSizeTip(boolean showStreamSizeTip) {
        this.showStreamSizeTip = showStreamSizeTip;
    }

    /**
     * Remaining bytes are converted to MB, then rounded down to a multiple of 10 when at least 10,
     * truncated when between 1 and 10, and 0 below 1. For example, 200 MB at 81% played gives 38,
     * which becomes 30; at 99.6% played it gives 0.8, which becomes 0. A bound view is required.
     */
    public int getContinueStreamSize() {
        double result = 0;
        if (videoView.getDuration() > 0) {
            result = streamSize / 1024.0 / 1024.0 * (1.0 - videoView.getCurrentPosition() * 1.0 / videoView.getDuration());
        }
        return result >= 10 ? (int) (result / 10) * 10 : (result >= 1 ? (int) (result) : 0);
    }

    public boolean isNetworkChanged() {
        return networkChanged;
    }

    /**
     * Each of these checks compares the shared status code with a single value.
     */
    public boolean isPaused() {
        return mControllerStatusEntity.status == 3;
    }

    public boolean isPlaying() {
        return mControllerStatusEntity.status == 2;
    }

    public boolean isError() {
        return mControllerStatusEntity.status == 4;
    }

    public boolean isLoading() {
        return mControllerStatusEntity.status == 1;
    }

    public boolean isDefault() {
        return mControllerStatusEntity.status == 0;
    }

    public boolean isCompletion() {
        return mControllerStatusEntity.status == 5;
    }

    public interface OnPausedListener {
        void onPaused();
    }

    public interface OnResumedListener {
        void onResume();
    }

    /**
     * Listeners added here are cleared by unBindVideoView.
     */
    public void listenNetworkChanged(NetworkChangedListener networkChangedListener) {
        onNetworkChangedListeners.add(networkChangedListener);
    }

    public interface NetworkChangedListener {
        void onChanged(Boolean isNoWifiTipShown);
    }


    public void listenOnResume(OnResumedListener onResumedListener) {
        onResumedListeners.add(onResumedListener);
    }

    public void listenOnPaused(OnPausedListener onPausedListener) {
        onPausedListeners.add(onPausedListener);
    }

    public void listenMediaPlayer(DDMediaPlayerListener listener) {
        ddMediaPlayerListenerList.add(listener);
    }


    public void setUIController(IVideoPlayerUIController uiController) {
        this.uiController = uiController;
    }

    /**
     * Silently dropped when no view is bound, because the handler is null then.
     */
    public void sendMessage(Message message) {
        if (handler != null) handler.sendMessage(message);
    }

    /**
     * Subclass hook that receives messages delivered by ManagerHandler on the main thread.
     */
    protected void handleMessage(Message msg) {

    }

    private static final int PROGRESS_UPDATE_INTERVAL = 1000;
    /**
     * Reposts itself every second for as long as the handler exists. It reads the position only
     * for play types 2 and 3 while status is 2.
     */
    private Runnable progressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if ((mControllerStatusEntity.playType == 3 || mControllerStatusEntity.playType == 2)
                    && mControllerStatusEntity.status == 2) {

                seekProgressWhenPrepared = videoView.getCurrentPosition();
                int currentProgress = videoView.getCurrentPosition();
                int maxProgress = videoView.getDuration();
                onUIProgressUpdate(currentProgress, maxProgress);
            }
            if (handler != null) handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    public void reportWatchTime() {
    }

    private void handleFocusChanged(int focusChange) {  // 失去音频焦点时暂停播放
        // Every kind of loss, including a duckable one, pauses with type 1. Regaining focus is
        // ignored, so playback does not resume on its own.
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) ||
                (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) ||
                (focusChange == AudioManager.AUDIOFOCUS_LOSS)) {
            if (videoView != null && videoView.isPlaying()) pause(1);
        }
    }

    /**
     * Holds the manager weakly so queued messages do not keep it alive; once the manager is
     * collected, messages are dropped.
     */
    public static class ManagerHandler extends Handler {
        private WeakReference<BaseVideoPlayerManager> managerWeakReference;

        public ManagerHandler(BaseVideoPlayerManager baseVideoPlayerManager, Looper looper) {
            super(looper);
            managerWeakReference = new WeakReference<>(baseVideoPlayerManager);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseVideoPlayerManager videoPlayerManager = managerWeakReference.get();
            if (videoPlayerManager != null) videoPlayerManager.handleMessage(msg);
        }
    }

}
