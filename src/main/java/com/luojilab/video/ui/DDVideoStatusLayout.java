/*
 * Overlay that inflates a fixed layout into itself and switches between a loading state and an
 * error state. The loading state shows a translucent rounded panel with a spinner and title. The
 * error state shows a dark backdrop, an optional remote image and a retry button. Each show method
 * makes this layout and its inner root visible and resets alpha to 1, and loadSuccess hides the
 * overlay. Retry clicks go to the registered ErrorViewClickListener, and the error image is loaded
 * through the image loader held by VideoPlayerConfig.
 */
package com.luojilab.video.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.component.video.R;
import com.luojilab.video.manager.VideoPlayerConfig;

public class DDVideoStatusLayout extends RelativeLayout {
    private RelativeLayout rootView;
    private View mContainerView;
    private ImageView background;
    private ViewGroup llStatus;
    private TextView liveTitle;
    private ProgressBar progressView;
    private TextView errorBtn;

    public DDVideoStatusLayout(Context context) {
        super(context);
        init();
    }

    public DDVideoStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's views to this layout and returns this
        // layout, so alpha and visibility set on mContainerView apply to the whole overlay.
        mContainerView = layoutInflater.inflate(R.layout.video_loading_status_view, this);
        rootView = mContainerView.findViewById(R.id.root_view);
        llStatus = mContainerView.findViewById(R.id.ll_status);
        liveTitle = mContainerView.findViewById(R.id.live_title);
        errorBtn = mContainerView.findViewById(R.id.error_reconnect_btn);
        background = mContainerView.findViewById(R.id.background);
        progressView = mContainerView.findViewById(R.id.progress_view);

        // The listener field is read at click time, so a listener set after init still gets
        // clicks; with none set, a click does nothing.
        errorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorViewClickListener != null) {
                    mErrorViewClickListener.onErrorViewClick();
                }
            }
        });

        // The inner root stays hidden until a show method runs.
        rootView.setVisibility(View.INVISIBLE);
    }

    private ErrorViewClickListener mErrorViewClickListener;

    public void setErrorViewClickListener(ErrorViewClickListener l) {
        this.mErrorViewClickListener = l;
    }

    /**
     * 显示加载中的布局
     *
     * @param loadingTitle  设置加载中的文案
     */
    public void showLoadingView(String loadingTitle, final ILoadingShow successShow) {
        // Transparent outer background for loading, so content behind stays visible and only the
        // rounded panel is tinted.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        llStatus.setBackgroundResource(R.drawable.video_shape_80000000_corner8);
        setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // Alpha is restored to full so an earlier fade cannot leave the overlay dimmed.
        mContainerView.setAlpha(1);
        // onShow is called after the overlay becomes visible but before the title and spinner are
        // set up.
        if (successShow != null) {
            successShow.onShow();
        }
        liveTitle.setVisibility(View.VISIBLE);
        // A null or empty title is shown as blank text.
        liveTitle.setText(TextUtils.isEmpty(loadingTitle) ? "" : loadingTitle);
        background.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        errorBtn.setVisibility(View.GONE);
    }

    /**
     * 显示请求数据失败的布局
     *
     * @param errTitle 失败的文案提示
     */
    public void showDataErrorView(String errTitle, String errImgUrl) {
        // A null button label falls back to the default label in the three-argument overload.
        showDataErrorView(errTitle, errImgUrl, null);
    }

    /**
     * 显示请求数据失败的布局
     *
     * @param errTitle 失败的文案提示
     */
    public void showDataErrorView(String errTitle, String errImgUrl, String errBtnStr) {
        // The error state dims the whole area with a dark backdrop and drops the panel's rounded
        // background.
        setBackgroundColor(Color.parseColor("#cc000000"));
        llStatus.setBackgroundResource(0);
        setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);

        liveTitle.setVisibility(View.VISIBLE);
        liveTitle.setText(errTitle);
        mContainerView.setAlpha(1);

        // The image is shown only for a non-empty URL; otherwise the image view is hidden.
        if (!TextUtils.isEmpty(errImgUrl)) {
            background.setVisibility(View.VISIBLE);
            VideoPlayerConfig.getInstance().getImageLoader().load(getContext(), errImgUrl, R.drawable.live_default_bg,
                    R.drawable.live_default_bg, Bitmap.Config.RGB_565, background);
        } else {
            background.setVisibility(View.GONE);
        }

        progressView.setVisibility(View.GONE);

        errorBtn.setVisibility(View.VISIBLE);
        // An empty or null label falls back to the fixed reconnect text.
        if (!TextUtils.isEmpty(errBtnStr)) {
            errorBtn.setText(errBtnStr);
        } else {
            errorBtn.setText("重新连接");
        }
    }

    /**
     * Hides the overlay with GONE so it takes no layout space. The spinner, title and button are
     * also hidden, and each show method turns back on the ones it needs.
     */
    public void loadSuccess() {
        mContainerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        liveTitle.setVisibility(View.GONE);
        errorBtn.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * Fades target's alpha linearly from start to end over duration milliseconds. The target is
     * made visible when the fade starts so a fade-in is seen, and the spinner, title and button
     * are hidden when it ends, whichever direction it ran.
     */
    private void hideOrShowMask(final View target, final float start, final float end, int duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", start, end);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        alpha.setInterpolator(linearInterpolator);
        alpha.setDuration(duration);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(View.GONE);
                liveTitle.setVisibility(View.GONE);
                errorBtn.setVisibility(View.GONE);
            }
        });
        alpha.start();
    }

    public interface ErrorViewClickListener {
        void onErrorViewClick();
    }

    public interface ILoadingShow {
        void onShow();
    }
}
