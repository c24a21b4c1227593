/*
 * Builds the end-of-live overlay: a full background image that goes back when tapped, a share
 * button that posts CourseLiveShareEvent on EventBus, and two styled text lines for the total view
 * count and the elapsed live time. Data arrives through setPair before show(). show() reads the
 * Pair's second value as the count and passes its first value to AudioDurationUtil.secToTime for
 * the time text. createView must run before show() or setIsShowLivePV can reach the text views;
 * setIsShowLivePV does nothing while they are still null.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.dialog.Utils;
import com.luojilab.common.event.course.CourseLiveShareEvent;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.common.utils.time.AudioDurationUtil;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class LiveOverBgLayer extends AnimateLayer {

  private AppCompatTextView numberOfViews;//总观看人数后面拼接文字
  private AppCompatTextView numberOfView;//总观看人数
  /**
   * The first value is the time passed to secToTime and the second is the view count; while this
   * is null, show() leaves both texts unchanged.
   */
  private Pair<Long, Integer> pair;
  private AppCompatTextView livingTime;//直播已经进行的时间

  public void setPair(Pair<Long, Integer> pair) {
    this.pair = pair;
  }

  @Nullable
  @Override
  protected View createView(@NonNull ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_over_bg_layer, parent, false);
    AppCompatImageView aciLiveOverBackground = (AppCompatImageView) view.findViewById(R.id.aciv_live_over_bg);
    AppCompatImageView aciLiveOverShare = (AppCompatImageView) view.findViewById(R.id.aci_live_over_share);
    numberOfView = (AppCompatTextView) view.findViewById(R.id.actv_number_of_view);
    numberOfViews = (AppCompatTextView) view.findViewById(R.id.actv_number_of_views);
    livingTime = (AppCompatTextView) view.findViewById(R.id.actv_live_time);
    GlideUtils.getInstance().loadRes(parent.getContext(), aciLiveOverBackground, R.drawable.course_live_over_bg);
    aciLiveOverShare.setOnClickListener(v -> {
      EventBus.getDefault().post(new CourseLiveShareEvent());
    });
    aciLiveOverBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The context is cast to Activity; if it is not one, the ClassCastException is caught and
        // printed, so the tap does nothing.
        try {
          ((Activity) (parent.getContext())).onBackPressed();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } );

    return view;
  }

  @Override
  public void show() {
    super.show();
    if (pair == null) {
      return;
    }

    // 总观看人数以及必要文字
    String s = String.valueOf(pair.getSecond()) + "次";
    SpannableString ss = new SpannableString(s);

    // This is checked after super.show(), so a layer without an activity is still shown, just
    // without new text.
    if (activity() == null) {
      return;
    }
    //设置字体前景色
    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(activity(), R.color.vevod_play_tips_text));
    ss.setSpan(foregroundColorSpan1, 0, s.length() - 1, SPAN_EXCLUSIVE_EXCLUSIVE);
    //设置字体大小
    ss.setSpan(new AbsoluteSizeSpan(Utils.dp2px(activity(), 28F)), 0, s.length() - 1, SPAN_EXCLUSIVE_EXCLUSIVE);
    numberOfView.setText(ss);

    // 直播已经进行的时间
    String audioDate = AudioDurationUtil.secToTime(Math.toIntExact(pair.getFirst()));
    SpannableString audioDateSS = new SpannableString(audioDate);

    // For text like "1小时5分钟3秒", hourIndex is 1, so the hours span is [0,1) and endIndex becomes 3.
    // minuteIndex is 4, so the minutes span is [3,4) and endIndex becomes 6. The seconds span is then
    // [6,7), leaving "秒" unstyled.
    int hourIndex = audioDate.indexOf("小时");
    int minuteIndex = audioDate.indexOf("分钟");
    int secondIndex = audioDate.indexOf("秒");
    // endIndex is where the next number starts: just past the two-character unit before it, or 0
    // when no earlier unit exists. For example, "45秒" gives secondIndex 2 and a styled span of
    // [0,2).
    int endIndex = 0;
    if (hourIndex!=-1){
      //设置字体前景色
      ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(activity(), R.color.vevod_play_tips_text));
      audioDateSS.setSpan(foregroundColorSpan2, 0, hourIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
      //设置字体大小
      audioDateSS.setSpan(new AbsoluteSizeSpan(Utils.dp2px(activity(), 28F)), 0, hourIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
      endIndex=hourIndex+2;
    }
    if (minuteIndex!=-1){
      //设置字体前景色
      ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(activity(), R.color.vevod_play_tips_text));
      audioDateSS.setSpan(foregroundColorSpan2, endIndex, minuteIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
      //设置字体大小
      audioDateSS.setSpan(new AbsoluteSizeSpan(Utils.dp2px(activity(), 28F)), endIndex, minuteIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
      endIndex=minuteIndex+2;
    }
    if (secondIndex!=-1){
      //设置字体前景色
      ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(activity(), R.color.vevod_play_tips_text));
      // The end is length - 1 rather than secondIndex, so this styling relies on 秒 being the last
      // character.
      audioDateSS.setSpan(foregroundColorSpan2, endIndex,audioDate.length() -1  , SPAN_EXCLUSIVE_EXCLUSIVE);
      //设置字体大小
      audioDateSS.setSpan(new AbsoluteSizeSpan(Utils.dp2px(activity(), 28F)),endIndex ,audioDate.length() -1 , SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    livingTime.setText(audioDateSS);
  }

  @Override
  public String tag() {
    return "liveOverBgLayer";
  }

  @Override
  public void animateShow(boolean show) {
    super.animateShow(show);
  }

  /**
   * @param isShowLivePV 是否显示总观看人数，0 时隐藏
   */
  public void setIsShowLivePV(int isShowLivePV) {
    // This only hides the views: a non-zero value does not make them visible again, and a call
    // before createView is ignored because the value is not stored.
    if (numberOfView != null && numberOfViews != null && isShowLivePV == 0) {
      numberOfView.setVisibility(View.GONE);
      numberOfViews.setVisibility(View.GONE);
    }
  }
}
