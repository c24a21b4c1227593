package com.bytedance.volc.vod.scenekit.ui.video.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressBarShortLayer;
import com.bytedance.volc.vod.scenekit.ui.video.steep.VerticalRangeSeekBar;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayersFollowPlaybackTest {
    private static final String URL = "http://media.test/lesson.mp4";

    private Activity activity;
    private VideoView videoView;
    private VideoLayerHost host;
    private int playNextPosted;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        videoView = new VideoView(activity);
        host = new VideoLayerHost(activity);
    }

    private Player play() {
        host.attachToVideoView(videoView);
        videoView.selectDisplayView(0);
        new PlaybackController().bind(videoView);
        videoView.bindDataSource(MediaSource.createUrlSource("lesson", URL, null));
        videoView.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        return videoView.player();
    }

    @Test
    public void progressBarAndReplayLayerFollowPlayPauseAndCompletion() {
        TimeProgressBarShortLayer progressBar = new TimeProgressBarShortLayer(true);
        PlayCompleteLayer complete = new PlayCompleteLayer(true);
        host.addLayer(progressBar);
        host.addLayer(complete);
        Player player = play();
        assertTrue(player.isPlaying());

        progressBar.show();
        ImageView playButton = progressBar.getView().findViewById(R.id.iv_course_play);
        assertTrue(playButton.isSelected());

        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playButton.isSelected());
        assertFalse(complete.isShowing());

        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(player.isCompleted());
        assertTrue(complete.isShowing());
        assertFalse(progressBar.isShowing());

        // A tap on the replay view plays the short video again and the view goes away.
        complete.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertFalse(complete.isShowing());
    }

    @Test
    public void speedPickedOnTheTitleBarReachesThePlayer() {
        TitleBarLayer titleBar = new TitleBarLayer();
        host.addLayer(titleBar);
        Player player = play();
        titleBar.show();

        VerticalRangeSeekBar bar = titleBar.getView().findViewById(R.id.sb_vertical);
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 400);
        // Index 4 of the speed table (1.5x), measured from the bottom of the upright bar.
        float thumb = 28 * activity.getResources().getDisplayMetrics().density;
        float length = 400 - bar.getPaddingTop() - bar.getPaddingBottom() - thumb;
        float y = 400 - bar.getPaddingBottom() - thumb / 2 - length * 4 / 9f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30, y, 0));

        assertEquals(1.5f, player.getSpeed(), 0f);
        assertEquals(1.5f, VodUtils.getInstance().getVodSpeed(), 0f);
        assertNotNull(titleBar.getView());
    }

    @Test
    public void nextAfterTheCatalogPickedTheLastLessonStaysThere() {
        CourseDetailsBean course = new CourseDetailsBean();
        course.setArticle_list(Arrays.asList(new CourseDetailsBean.ArticleListDTO(), new CourseDetailsBean.ArticleListDTO()));
        VodUtils.getInstance().setCourseCache(course);
        VodUtils.getInstance().setCourseIndex(0);
        TimeProgressBarShortLayer progressBar = new TimeProgressBarShortLayer(false);
        host.addLayer(progressBar);
        videoView.setPlayScene(5);
        play();
        progressBar.show();
        View next = progressBar.getView().findViewById(R.id.viewstub_course_next);
        assertEquals(View.VISIBLE, next.getVisibility());

        // the catalog picks the last lesson while the bar still offers "next"
        VodUtils.getInstance().setCourseIndex(1);
        EventBus.getDefault().register(this);
        try {
            next.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
            VodUtils.getInstance().setCourseCache(null);
        }
        assertEquals(1, VodUtils.getInstance().getCourseIndex());
        assertEquals(0, playNextPosted);
    }

    @Subscribe
    public void onPlayNext(CoursePlayNextEvent event) {
        playNextPosted++;
    }
}
