// Stand-in for the Volcengine scene kit's media seek bar, which can't be had here: a SeekBar over the play
// position (with the buffered part as its secondary progress) between the position and duration texts.
// A user drag reports its start, each position passed and its end.
package com.bytedance.volc.vod.scenekit.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.utils.TimeUtils;

public class MediaSeekBar extends LinearLayout {

    public interface OnUserSeekListener {
        void onUserSeekStart(long startPosition);

        void onUserSeekPeeking(long peekPosition);

        void onUserSeekStop(long startPosition, long seekToPosition);
    }

    private final TextView mPositionText;
    private final TextView mDurationText;
    private final SeekBar mSeekBar;
    private OnUserSeekListener mListener;
    private long mDuration;
    private long mPosition;
    private long mSeekStart = -1;
    private boolean mSeekEnabled = true;

    public MediaSeekBar(Context context) {
        this(context, null);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPositionText = new TextView(context);
        mPositionText.setTextColor(Color.WHITE);
        mPositionText.setTextSize(12);
        mDurationText = new TextView(context);
        mDurationText.setTextColor(Color.WHITE);
        mDurationText.setTextSize(12);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(1000);
        addView(mPositionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mDurationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mSeekStart >= 0) {
                    long peek = progressToPosition(progress);
                    mPositionText.setText(TimeUtils.time2String(peek));
                    if (mListener != null) mListener.onUserSeekPeeking(peek);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekStart = mPosition;
                if (mListener != null) mListener.onUserSeekStart(mSeekStart);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long start = mSeekStart;
                mSeekStart = -1;
                long end = progressToPosition(seekBar.getProgress());
                mPosition = end;
                if (mListener != null) mListener.onUserSeekStop(start, end);
            }
        });
        updateTexts();
    }

    private long progressToPosition(int progress) {
        return mDuration <= 0 ? 0 : mDuration * progress / mSeekBar.getMax();
    }

    public void setOnSeekListener(OnUserSeekListener listener) {
        mListener = listener;
    }

    public void setDuration(long duration) {
        mDuration = duration;
        updateProgress();
        updateTexts();
    }

    public long getDuration() {
        return mDuration;
    }

    public void setCurrentPosition(long position) {
        if (mSeekStart >= 0) return;
        mPosition = position;
        updateProgress();
        updateTexts();
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public void setCachePercent(int percent) {
        mSeekBar.setSecondaryProgress(mSeekBar.getMax() * Math.max(0, Math.min(100, percent)) / 100);
    }

    public void setTextVisibility(boolean visible) {
        mPositionText.setVisibility(visible ? VISIBLE : GONE);
        mDurationText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSeekEnabled(boolean enabled) {
        mSeekEnabled = enabled;
        mSeekBar.setEnabled(enabled);
    }

    public boolean isSeekEnabled() {
        return mSeekEnabled;
    }

    private void updateProgress() {
        mSeekBar.setProgress(mDuration <= 0 ? 0 : (int) (mPosition * mSeekBar.getMax() / mDuration));
    }

    private void updateTexts() {
        mPositionText.setText(TimeUtils.time2String(mPosition));
        mDurationText.setText(TimeUtils.time2String(mDuration));
    }
}
