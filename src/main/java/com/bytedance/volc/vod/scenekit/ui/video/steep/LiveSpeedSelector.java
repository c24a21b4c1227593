/*
 * Shows a bottom-sheet playback-speed slider whose integer position is an index into speedFloat's
 * ten speeds. The drawable lists are index-aligned with speedFloat. speed() inflates the layout
 * and sets the RangeSeekBar to span 0..9. It seeds the thumb and label from mCurrentIndex. Each
 * swipe end clamps the position, stores it in mCurrentIndex, updates the thumb and label, vibrates
 * and notifies the listener. When the sheet closes, the last stored speed is logged. Call
 * setInitIndex before speed() to preselect a speed. dismissBottom closes the most recently shown
 * sheet.
 */
package com.bytedance.volc.vod.scenekit.ui.video.steep;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.R;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.ddui.bottomsheet.BottomCustomViewSheetBuilder2;
import com.luojilab.ddui.bottomsheet.BottomSheet2;
import com.luojilab.ddui.utils.DisplayHelper;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des: 倍速选择器
 */

public class LiveSpeedSelector {

    /**
     * The default 2 selects speedFloat[2], which is 1.0x. No setter bounds-checks this, and a
     * value outside 0..9 makes speed() fail when it looks up the drawable and the speed.
     */
    private int mCurrentIndex = 2;
    public List<Integer> steps_drawables = new ArrayList<>();//RangeSeekBar显示的位置
    public List<Integer> buttom_drawables = new ArrayList<>();//RangeSeekBar滑动的按钮
    public List<Integer> steps_drawables2 = new ArrayList<>();//RangeSeekBar显示的位置
    public List<Integer> buttom_drawables2 = new ArrayList<>();//RangeSeekBar滑动的按钮
    /**
     * Index i here matches index i in every drawable list, so all of them must keep ten entries in
     * this order. For example, index 6 is 2.0x and uses player_speed_2_0 as its thumb.
     */
    public float[] speedFloat = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.25f, 2.5f, 3f};
    private BottomSheet2 build;

    public LiveSpeedSelector() {
        // Indices 2, 6 and 9 get labelled marks for 1x, 2x and 3x, matching speedFloat. All other
        // steps get the plain video_speed_c mark.
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.player_speed_1x);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.player_speed_2x);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.video_speed_c);
        steps_drawables.add(R.drawable.player_speed_3x);

        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_1x_rotate);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_2x_rotate);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_c);
        steps_drawables2.add(R.drawable.video_speed_3x_rotate);

        buttom_drawables.add(R.drawable.player_speed_0_5);
        buttom_drawables.add(R.drawable.player_speed_0_75);
        buttom_drawables.add(R.drawable.player_speed_1_0);
        buttom_drawables.add(R.drawable.player_speed_1_25);
        buttom_drawables.add(R.drawable.player_speed_1_5);
        buttom_drawables.add(R.drawable.player_speed_1_75);
        buttom_drawables.add(R.drawable.player_speed_2_0);
        buttom_drawables.add(R.drawable.player_speed_2_25);
        buttom_drawables.add(R.drawable.player_speed_2_5);
        buttom_drawables.add(R.drawable.player_speed_3_0);

        buttom_drawables2.add(R.drawable.player_speed_0_5_rotate);
        buttom_drawables2.add(R.drawable.player_speed_0_75_rotate);
        buttom_drawables2.add(R.drawable.player_speed_1_0_rotate);
        buttom_drawables2.add(R.drawable.player_speed_1_25_rotate);
        buttom_drawables2.add(R.drawable.player_speed_1_5_rotate);
        buttom_drawables2.add(R.drawable.player_speed_1_75_rotate);
        buttom_drawables2.add(R.drawable.player_speed_2_0_rotate);
        buttom_drawables2.add(R.drawable.player_speed_2_25_rotate);
        buttom_drawables2.add(R.drawable.player_speed_2_5_rotate);
        buttom_drawables2.add(R.drawable.player_speed_3_0_rotate);
    }


    /**
     * Float concatenation prints a decimal, so index 2 gives "1.0倍" and index 9 gives "3.0倍".
     */
    public String getSpeedText(int index) {
        return speedFloat[index] + "倍";
    }

    public void setInitIndex(int index) {
        this.mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    public interface SpeedListener {
        void select(int index);
    }

    public void speed(Context context, SpeedListener speedListener, Vibrator vibrator) {
        // Prefers the foreground activity so the sheet attaches to a visible window, and falls
        // back to the given context when there is none.
        Context sheetContext = ForegroundCallbacks.currentActivity() == null ? context : ForegroundCallbacks.currentActivity();
        LinearLayout root = (LinearLayout) LayoutInflaterWrapper.from(sheetContext).inflate(R.layout.live_speed_selector_layout, null);
        RangeSeekBar rangeSeekBar = root.findViewById(R.id.rsb_range);
        TextView tvSpeed = root.findViewById(R.id.tv_speed);

        rangeSeekBar.setStepsDrawable(steps_drawables);
        // A range of 0 to 9 lets slider progress map directly onto speedFloat indices.
        rangeSeekBar.setRange(0, (float) speedFloat.length - 1);
        rangeSeekBar.setIndicatorTextDecimalFormat("0");
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onSwipeToEnd(RangeSeekBar bar, float progress, boolean fromUser) {
                // The cast truncates rather than rounds, so 3.7 becomes index 3 (1.25x). The clamp
                // keeps any progress outside 0..9 from indexing past the arrays.
                int currentIndex = (int) progress;
                if (currentIndex >= speedFloat.length) {
                    currentIndex = speedFloat.length - 1;
                } else if (currentIndex < 0) {
                    currentIndex = 0;
                }
                // Stored before notifying the listener, so the dismiss log and later
                // getCurrentIndex calls report the last swipe.
                mCurrentIndex = currentIndex;
                rangeSeekBar.getLeftSeekBar().setThumbDrawableId(buttom_drawables.get(currentIndex));
                tvSpeed.setText("倍速播放: " + speedFloat[currentIndex] + "x");
                // Each swipe end triggers a 50 ms pulse, so the vibrator passed to speed() must
                // not be null.
                vibrator.vibrate(50);
                if (speedListener != null) {
                    speedListener.select(currentIndex);
                }
            }
        });
        // Thumb, position and label start from the stored index, so reopening the sheet shows the
        // previous choice.
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(buttom_drawables.get(mCurrentIndex));
        rangeSeekBar.setProgress(mCurrentIndex);
        tvSpeed.setText("倍速播放: " + speedFloat[mCurrentIndex] + "x");

        // The sheet content is 140 dp tall, converted with the caller's context rather than
        // sheetContext.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(context, 140));
        // Each call replaces the build field, so dismissBottom can only close the latest sheet.
        build = new BottomCustomViewSheetBuilder2(sheetContext, "videoSpeed")
                .setCancelText("关闭")
                .setOnBottomDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs once per dismissal and logs the speed as text, such as "1.25", read
                        // from mCurrentIndex at close time.
                        Map<String, Object> map = new HashMap<>();
                        map.put("page_id", "class_video_play");
                        map.put("obj_name", "视频倍速");
                        map.put("speed", String.valueOf(speedFloat[mCurrentIndex]));
                        AutoPointer.postNLog("s_video_speed_choose_click", map);
                    }
                })
                .setContentView(root, layoutParams)
                .build();
        build.show();
    }

    public void dismissBottom() {
        // build is null until speed() has run. Checking isShowing avoids dismissing a sheet that
        // is already closed.
        if (build != null && build.isShowing()) {
            build.dismiss();
        }
    }
}
