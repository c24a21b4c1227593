// Stand-in for the Volcengine scene kit's full-screen layer, which can't be had here: full screen turns
// the activity to landscape, hides the system bars and sets play scene 5; leaving it turns back to
// portrait and the scene before. The page lays itself out for the scene (the course page hides its web
// part on CourseFullScreenEvent).
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class FullScreenLayer extends BaseLayer {
    public static final int PLAY_SCENE_FULL_SCREEN = 5;

    private int mSceneBefore = -1;

    public static boolean isFullScreen(VideoView videoView) {
        return videoView != null && videoView.getPlayScene() == PLAY_SCENE_FULL_SCREEN;
    }

    public static void enterFullScreen(VideoView videoView) {
        FullScreenLayer layer = find(videoView);
        if (layer != null) {
            layer.enter();
        }
    }

    public static void exitFullScreen(VideoView videoView) {
        FullScreenLayer layer = find(videoView);
        if (layer != null) {
            layer.exit();
        }
    }

    /** Whether this layer's video view is in full screen (the live page asks its own layer). */
    public boolean isFullScreen() {
        return isFullScreen(videoView());
    }

    /** Enters full screen from this layer; the stand-in has no transition to animate. */
    public void enterFullScreen(boolean animated) {
        enter();
    }

    private static FullScreenLayer find(VideoView videoView) {
        if (videoView == null) return null;
        VideoLayerHost host = videoView.layerHost();
        return host == null ? null : host.findLayer(FullScreenLayer.class);
    }

    private void enter() {
        VideoView videoView = videoView();
        if (videoView == null || isFullScreen(videoView)) return;
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        mSceneBefore = videoView.getPlayScene();
        videoView.setPlayScene(PLAY_SCENE_FULL_SCREEN);
    }

    private void exit() {
        VideoView videoView = videoView();
        if (videoView == null || !isFullScreen(videoView)) return;
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        videoView.setPlayScene(mSceneBefore >= 0 ? mSceneBefore : 0);
    }

    @Override
    public boolean onBackPressed() {
        if (isFullScreen(videoView())) {
            exit();
            return true;
        }
        return false;
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.FULL_SCREEN_LAYER_BACK_PRIORITY;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public String tag() {
        return "full_screen";
    }
}
