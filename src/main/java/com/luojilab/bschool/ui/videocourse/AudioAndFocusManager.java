/*
 * Wraps AudioManager focus handling for one owner. requestAudioFocus asks for long-term media
 * focus and registers a listener. The listener reposts each focus change the system reports as an
 * AudioFocusChangeEvent on EventBus, so players elsewhere can react. On a permanent loss the
 * listener gives up focus itself. The same listener instance is passed to both request and
 * abandon.
 */
package com.luojilab.bschool.ui.videocourse;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.luojilab.common.event.course.AudioFocusChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 音频管理类
 */
public class AudioAndFocusManager {

    private static final String TAG = "AudioAndFocusManager";

    /**
     * Fetched once from the constructor's context and used for every request and abandon.
     */
    private AudioManager mAudioManager;

    public AudioAndFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 音频焦点变化监听, 通过EventBus分发焦点变化
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e(TAG, "onAudioFocusChange=========" + focusChange);
            // Gain and transient changes post the raw code and nothing more. Only AUDIOFOCUS_LOSS
            // also abandons focus. Codes not listed post nothing.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN://在获得焦点时
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    EventBus.getDefault().post(new AudioFocusChangeEvent(focusChange));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点时
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    EventBus.getDefault().post(new AudioFocusChangeEvent(focusChange));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://失去焦点,放弃音频焦点
                    EventBus.getDefault().post(new AudioFocusChangeEvent(focusChange));
                    // Once focus is abandoned, no further changes arrive until requestAudioFocus
                    // is called again.
                    abandonAudioFocus();
            }
        }
    };

    /**
     * @Description 请求AudioFocus音频焦点
     */
    public void requestAudioFocus() {
        // From API 26 the request is built as an AudioFocusRequest for media use and music
        // content; older versions use the stream-based overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .build();
            // Only a granted result is logged; any other result is not retried.
            int res = mAudioManager.requestAudioFocus(request);
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e(TAG, "res=true");
            }
        } else {
            if (audioFocusChangeListener != null) {
                int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);//用于长时间的音乐和视频端点播放
                Log.e(TAG, "requestAudioFocus result=" + (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result));
            }
        }
    }

    /**
     * @Description 放弃AudioFocus音频焦点
     */
    public void abandonAudioFocus() {
        if (audioFocusChangeListener != null) {
            // The listener-based abandon call is made on every API level.
            int result = mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            Log.e(TAG, "abandonAudioFocus result=" + (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result));
        }
    }

}
