package com.bytedance.volc.vod.scenekit.ui.video.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayCompleteLayerTest {
    private static final String URL = "http://media.test/short.mp4";

    @Test
    public void replayViewFollowsPauseCompletionAndReplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        VideoView videoView = new VideoView(activity);
        VideoLayerHost host = new VideoLayerHost(activity);
        PlayCompleteLayer complete = new PlayCompleteLayer(true);
        host.addLayer(complete);
        host.attachToVideoView(videoView);
        videoView.selectDisplayView(0);
        new PlaybackController().bind(videoView);
        videoView.bindDataSource(MediaSource.createUrlSource("short", URL, null));
        videoView.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        Player player = videoView.player();
        assertTrue(player.isPlaying());

        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(complete.isShowing());

        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(player.isCompleted());
        assertTrue(complete.isShowing());

        // In short mode a tap replays in place, and the start of playback takes the view away.
        complete.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertFalse(complete.isShowing());
    }
}
