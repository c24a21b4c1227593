/*
 * Shows subtitles over the video and keeps their rendering in step with playback events,
 * picture-in-picture state and the player's subtitle switch. Event codes either start rendering,
 * or tear it down and hide the layer. Starting feeds the SubtitleView a caption URL and a proxy
 * that reads playing state and position from the player. The isStartSubtitleRender flag records
 * which of the two happened last, so repeated 3012 events start rendering only once. Showing the
 * layer or changing play scene resizes the text for full or half screen and then decides again
 * between starting and tearing down.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.widgets.SubtitleView;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.video.subtitle.core.IMediaProxy;

public class SubtitleLayer extends AnimateLayer {
    private SubtitleView mSubText;
    private AppCompatImageView isAi;
    private View view;

    /**
     * Set by startSubtitleRender and cleared by destroySubText.
     */
    private boolean isStartSubtitleRender = false;

    @Override
    protected View createView(ViewGroup parentView) {
        view = LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.vevod_subtitle_layer, parentView, false);
        mSubText = view.findViewById(R.id.subtitle);
        isAi = view.findViewById(R.id.aciv_is_ai);
        return view;
    }


    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
    }

    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            switch (event.code()) {
                case 10003:
                    destroySubText();
                    break;
                case 2004: {
                    show();
                    break;
                }
                case 3017:
                    applyVisible();
                    break;
                // Starts only when not in picture-in-picture, not already rendering, and subtitles
                // are enabled. Entering picture-in-picture while rendering tears it down. Any
                // other combination leaves the current state as it is.
                case 3012:
                    if (!VodUtils.getInstance().isEnterPiP() && !isStartSubtitleRender
                            && player() != null && player().isSubtitleEnabled()) {
                        startSubtitleRender();
                    } else if (VodUtils.getInstance().isEnterPiP() && isStartSubtitleRender) {
                        destroySubText();
                    }

                    break;
                case 3021:
                    // Starts without the flag check; startSubtitleRender itself checks player,
                    // caption URL, picture-in-picture and view.
                    startSubtitleRender();
                    break;
            }
        }
    };

    private void startSubtitleRender() {
        Player player = player();
        // Any missing precondition, including an empty caption URL or picture-in-picture, tears
        // down instead, so the layer is hidden rather than left showing old text.
        if (player == null || TextUtils.isEmpty(VodUtils.getInstance().getCaptionUrl()) || VodUtils.getInstance().isEnterPiP()
                || mSubText == null) {
            destroySubText();
            return;
        }

        isStartSubtitleRender = true;
        view.setVisibility(View.VISIBLE);
        // The proxy reads the player captured in this call, so the view follows that player's
        // position and playing state.
        mSubText.setMediaProxy(new IMediaProxy() {
            @Override
            public boolean isPlaying() {
                return player.isPlaying();
            }

            @Override
            public long getCurrentPosition() {
                return player.getCurrentPosition();
            }
        });

        mSubText.setSubtitlePath(VodUtils.getInstance().getCaptionUrl(), "");

        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        isAi.setVisibility(VodUtils.getInstance().getSubtitleType() ? View.VISIBLE : View.INVISIBLE);

    }

    private void destroySubText() {
        // Clearing the flag lets a later 3012 event start rendering again.
        isStartSubtitleRender = false;
        if (mSubText != null) {
            mSubText.destroy();
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
        applyTheme();
    }

    @Override
    public void onVideoViewPlaySceneChanged(int videoViewPlayScene, int videoViewPlayScenePre) {
        applyTheme();
    }

    public void applyVisible() {
        Player player = player();
        if (player != null && player.isSubtitleEnabled()) {
            // show() runs applyTheme, which already starts rendering when subtitles are enabled;
            // the next line sets the subtitle path again.
            show();
            startSubtitleRender();
        } else {
            destroySubText();
        }
    }

    public void applyTheme() {
        // 5: full screen scene
        if (playScene() == 5) {
            applyFullScreenTheme();
        } else {
            applyHalfScreenTheme();
        }
        // Every show and play-scene change ends here, so rendering is restarted when subtitles are
        // enabled, or torn down, after the text has been resized.
        Player player = player();
        if (player != null && player.isSubtitleEnabled()) {
            startSubtitleRender();
        } else {
            destroySubText();
        }
    }





    private void applyHalfScreenTheme() {
        // Null before createView runs; isAi is inflated together with mSubText, so this check
        // covers both.
        if (mSubText == null) {
            return;
        }
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ((ViewGroup.MarginLayoutParams) mSubText.getLayoutParams()).bottomMargin = (int) UIUtils.dip2Px(context(), 12);
        ((ViewGroup.MarginLayoutParams) isAi.getLayoutParams()).bottomMargin = (int) UIUtils.dip2Px(context(), 15);
        ((ViewGroup.MarginLayoutParams) isAi.getLayoutParams()).setMarginStart((int) UIUtils.dip2Px(context(), 30));

        // Margins were changed directly on the layout params, which take effect only after a new
        // layout pass.
        mSubText.requestLayout();
    }

    private void applyFullScreenTheme() {
        if (mSubText == null) {
            return;
        }
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((ViewGroup.MarginLayoutParams) mSubText.getLayoutParams()).bottomMargin = (int) UIUtils.dip2Px(context(), 24);
        ((ViewGroup.MarginLayoutParams) isAi.getLayoutParams()).bottomMargin = (int) UIUtils.dip2Px(context(), 30);
        ((ViewGroup.MarginLayoutParams) isAi.getLayoutParams()).setMarginStart((int) UIUtils.dip2Px(context(), 60));

        // Needed for the same reason as in the half-screen theme: the edited margins apply only on
        // the next layout pass.
        mSubText.requestLayout();
    }

    @Override
    public String tag() {
        return "subtitle";
    }
}
