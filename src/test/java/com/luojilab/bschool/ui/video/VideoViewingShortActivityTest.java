package com.luojilab.bschool.ui.video;

import static com.luojilab.bschool.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayCompleteLayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.ProjectApplication;
import com.luojilab.bschool.R;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;

/**
 * The short-video viewer asks media_gate for a media's play info and plays its first format.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewingShortActivityTest {
    private static final MediaType JSON = MediaType.get("application/json");

    private String base;
    private String token;
    private final OkHttpClient http = new OkHttpClient();
    private ActivityController<VideoViewingShortActivity> controller;

    @Before
    public void setUp() throws Exception {
        base = Backend.start(0);
        ServerInstance.setHost(base);
        // a later launch of an install whose privacy prompt was agreed: the Application's setup runs
        AccountUtils.getInstance().setInitialInstallationType(false);
        ProjectApplication.initThird();
        String md5 = "e10adc3949ba59abbe56e057f20f883e";
        Backend.state().setPassword("86", "13800000456", md5);
        JsonObject login = call(post("onepiece/v3/user/login", "{\"login_type\":1,\"data\":{\"phone\":\"13800000456\","
                + "\"password\":\"" + md5 + "\",\"countrycallingcodes\":\"86\"}}"));
        assertTrue(login.has("c"));
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        Backend.stop();
        ServerInstance.setHost(null);
    }

    private Request.Builder post(String path, String json) {
        Request.Builder b = new Request.Builder().url(base + path).post(RequestBody.create(JSON, json));
        return token == null ? b : b.header("G-Auth-Token", token);
    }

    private JsonObject call(Request.Builder request) throws Exception {
        try (Response r = http.newCall(request.build()).execute()) {
            if (r.header("G-Auth-Token") != null) {
                token = r.header("G-Auth-Token");
            }
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A user's video upload as the publisher does it: token, PUT, transcode; gives the media id and its URL. */
    private String[] uploadVideo() throws Exception {
        JsonObject token = call(post("ddimage/v2/upload/create_token_put", "{\"type\":\"mp4\",\"biz\":\"feed\",\"count\":1}"))
                .getAsJsonObject("c").getAsJsonArray("tokens").get(0).getAsJsonObject();
        try (Response r = http.newCall(new Request.Builder().url(token.get("put_sign_url").getAsString())
                .put(RequestBody.create(MediaType.get("video/mp4"), new byte[]{0, 0, 0, 32, 'f', 't', 'y', 'p'})).build()).execute()) {
            assertEquals(200, r.code());
        }
        String key = token.get("object_key").getAsString();
        String id = call(post("media_gate/gate/api/v1/transcode", "{\"oss_object\":\"" + key + "\"}"))
                .getAsJsonObject("c").get("id").getAsString();
        return new String[]{id, token.get("get_url").getAsString()};
    }

    @Test
    public void playsTheFirstFormatTheBackendReturnsAndShowsReplayAtTheEnd() throws Exception {
        String[] media = uploadVideo();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(media[1])),
                new ShadowMediaPlayer.MediaInfo(8_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewingShortActivity.class)
                .putExtra(VideoViewingShortActivity.VIDEO_MEDIA_ID, media[0])
                .putExtra(VideoViewingShortActivity.VIDEO_SECURITY_TOKEN, "");
        controller = Robolectric.buildActivity(VideoViewingShortActivity.class, intent).setup();
        VideoView videoView = controller.get().findViewById(R.id.video_view);

        waitFor(() -> videoView.player() != null && videoView.player().isPlaying());
        Player player = videoView.player();
        assertEquals(media[1], player.getDataSource().getTracks(1).get(0).getUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(player.isCompleted());
        assertTrue(videoView.layerHost().findLayer(PlayCompleteLayer.class).isShowing());

        // Leaving the page pauses the video.
        videoView.layerHost().findLayer(PlayCompleteLayer.class).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        assertFalse(player.isPlaying());
        controller.stop().destroy();
    }
}
