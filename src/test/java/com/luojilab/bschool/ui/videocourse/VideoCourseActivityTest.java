package com.luojilab.bschool.ui.videocourse;

import static com.luojilab.bschool.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TitleBarLayer;
import com.google.gson.Gson;
import com.luojilab.account.AccountManager;
import com.luojilab.bschool.ProjectApplication;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.ui.minibar.SpeechFloatButton;
import com.luojilab.bschool.ui.minibar.VideoViewUtil;
import com.luojilab.common.event.course.CoursePlayEvent;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.utils.NetSupportConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;

/**
 * The course page against the local backend: the VIP gate from checkbuy and the trial claim, and
 * playback of a lesson through the shared player with its layers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseActivityTest {
    private static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private String base;
    private int uid;
    private ActivityController<VideoCourseActivity> controller;
    private ServiceController<CourseVodService> service;

    @Before
    public void setUp() throws Exception {
        base = Backend.start(0);
        ServerInstance.setHost(base);
        AccountUtils.getInstance().clear();
        // a later launch of an install whose privacy prompt was agreed: the Application's setup runs
        AccountUtils.getInstance().setInitialInstallationType(false);
        ProjectApplication.initThird();
        uid = login("13800000123");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        VideoViewUtil.getInstance().stopAction();
        if (service != null) {
            service.destroy();
        }
        // the player and the mini bar leave their last states on the bus
        EventBus.getDefault().removeAllStickyEvents();
        Backend.stop();
        ServerInstance.setHost(null);
    }

    /** A password login against the backend, kept the way the app keeps a signed-in user. */
    private int login(String phone) throws Exception {
        int id = Backend.state().setPassword("86", phone, PASSWORD_MD5);
        String body = "{\"login_type\":1,\"data\":{\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD_MD5
                + "\",\"countrycallingcodes\":\"86\"}}";
        try (Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(base + "onepiece/v3/user/login")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute()) {
            assertEquals(200, r.code());
            NetSupportConstants.setTokenInfo(String.valueOf(id), r.header("G-Auth-Token"));
        }
        AccountManager.saveFormalUserInfo(id, "学员", "", phone, "86");
        return id;
    }

    /** The app's toasts carry their own TextView (ToastUtil), so the text is read from it. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system WebView inside the page's container. */
    private WebView web() {
        return (WebView) ((ViewGroup) controller.get().findViewById(R.id.twv_web_view)).getChildAt(0);
    }

    /** A bridge command as the course page's H5 part sends it. */
    private void page(String name, String data) {
        shadowOf(web()).getWebChromeClient().onConsoleMessage(new ConsoleMessage("$$BRIDGE$$:{\"name\":\"" + name
                + "\",\"seqid\":\"" + name + "\",\"data\":" + data + "}", "page.html", 1, ConsoleMessage.MessageLevel.TIP));
    }

    /** The page loads the class's lessons; the host registers the served media with the player. */
    private CourseDetailsBean lessons() throws InterruptedException {
        VodUtils.getInstance().setCourseCache(null);
        page("network.load", "{\"url\":\"$_BSCHOOL_DOMAIN_$/v1/class/article_list\",\"method\":\"GET\","
                + "\"proxyType\":\"gateway\",\"params\":{\"class_id\":\"501\"}}");
        waitFor(() -> VodUtils.getInstance().getCourseCache() != null);
        CourseDetailsBean course = VodUtils.getInstance().getCourseCache();
        for (CourseDetailsBean.ArticleListDTO a : course.getArticle_list()) {
            for (String url : a.getType() == 1 ? new String[]{a.getAudio().getMp3_play_url()}
                    : new String[]{a.getVideo().getBitrate_480(), a.getVideo().getBitrate_720()}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                        new ShadowMediaPlayer.MediaInfo(20_000, 0));
            }
        }
        return course;
    }

    private VideoCourseActivity open(String... lessonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCourseActivity.class)
                .putExtra("ddurl", "bschool://course/detail?class_id=501")
                .putExtra("class_id", "501");
        if (lessonId.length > 0) {
            intent.putExtra("lesson_id", lessonId[0]);
        }
        controller = Robolectric.buildActivity(VideoCourseActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The system's side of binding the background-audio service the shared player starts. */
    private void serviceBindable() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CourseVodService.class);
        service = Robolectric.buildService(CourseVodService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, CourseVodService.class), service.get().onBind(intent));
    }

    /** A member (VIP in the backend's data) opens the page and plays the first lesson. */
    private VideoCourseActivity playAsVip(String... lessonId) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Backend.state().setPaidVip(uid, now - 60, now + 3600);
        serviceBindable();
        VideoCourseActivity activity = open(lessonId);

        // A login callback makes the page ask checkbuy, which now says VIP.
        EventBus.getDefault().post(new LoginCallBackEvent(true));
        waitFor(() -> AccountUtils.getInstance().getIsVip());
        idle();

        lessons();
        page("action.course.play", "{\"index\":0,\"isSubscribe\":0}");
        idle();
        return activity;
    }

    @Test
    public void vipUserPlaysTheLessonAndTheLayersFollowPlayPauseAndCompletion() throws Exception {
        VideoCourseActivity activity = playAsVip();

        VideoView videoView = VideoViewUtil.getInstance().getVideoView();
        ViewGroup container = activity.findViewById(R.id.video_view_container);
        assertSame(container, videoView.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llc_course_not_vip).getVisibility());
        Player player = videoView.player();
        assertTrue(player.isPlaying());
        assertEquals("9001", VodUtils.getInstance().getCourseId());
        assertEquals(501L, VodUtils.getInstance().getClassId());

        TitleBarLayer titleBar = videoView.layerHost().findLayer(TitleBarLayer.class);
        TimeProgressBarLayer progressBar = videoView.layerHost().findLayer(TimeProgressBarLayer.class);
        progressBar.show();
        View playButton = progressBar.getView().findViewById(com.bytedance.volc.vod.scenekit.R.id.iv_course_play);
        assertTrue(playButton.isSelected());
        assertEquals(View.VISIBLE, progressBar.getView()
                .findViewById(com.bytedance.volc.vod.scenekit.R.id.iv_course_switch_audio).getVisibility());

        player.pause();
        idle();
        assertFalse(playButton.isSelected());

        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(player.isCompleted());
        // The title bar comes back when the lesson ends, and a new start takes it away.
        assertTrue(titleBar.isShowing());
        player.start();
        idle();
        assertFalse(titleBar.isShowing());
    }

    /** A tap on the player's notification opens the course page itself (a receiver may not start one). */
    @Test
    public void notificationTapOpensTheCoursePage() throws Exception {
        serviceBindable();
        PendingIntent tap = shadowOf(service.get()).getLastForegroundNotification().contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());

        tap.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoCourseActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pageRequestToTheGatewayCarriesTheLogin() throws Exception {
        open();
        page("network.load", "{\"url\":\"$_BSCHOOL_DOMAIN_$/b-school/bgate/v1/user/info\",\"method\":\"POST\","
                + "\"contentType\":\"application/json\",\"proxyType\":\"gateway\",\"params\":{\"sys_code\":12}}");
        WebView web = web();
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("network.load"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("user_id\\\":" + uid));
    }

    @Test
    public void pageOpenedAtALessonSwitchesToTheChapterChosenNext() throws Exception {
        playAsVip("9002");
        assertEquals("9002", VodUtils.getInstance().getCourseId());

        page("action.course.play", "{\"index\":2,\"isSubscribe\":0}");
        idle();
        assertEquals("9003", VodUtils.getInstance().getCourseId());
        assertTrue(VideoViewUtil.getInstance().isAudio());
    }

    @Test
    public void qualityPickedInTheMoreSheetReachesThePlayer() throws Exception {
        CourseDetailsBean.ArticleListDTO.VideoDTO standardOnly = new Gson().fromJson(
                "{\"bitrate_480\":\"" + base + "files/course/501-1-480.mp4\"}", CourseDetailsBean.ArticleListDTO.VideoDTO.class);
        assertEquals(1, VideoCourseActivity.createDrmVideoMediaSource(standardOnly).getTracks().size());
        playAsVip();
        VideoView videoView = VideoViewUtil.getInstance().getVideoView();
        Player player = videoView.player();
        assertEquals("标清", player.getSelectedTrack(1).getQuality().getQualityDesc());

        TitleBarLayer titleBar = videoView.layerHost().findLayer(TitleBarLayer.class);
        titleBar.show();
        titleBar.getView().findViewById(com.bytedance.volc.vod.scenekit.R.id.iv_more).performClick();
        idle();
        View more = shownDialog(com.bytedance.volc.vod.scenekit.R.id.btn_resolution);
        more.findViewById(com.bytedance.volc.vod.scenekit.R.id.btn_resolution).performClick();
        idle();
        RecyclerView list = shownDialog(com.bytedance.volc.vod.scenekit.R.id.rv_resolution)
                .findViewById(com.bytedance.volc.vod.scenekit.R.id.rv_resolution);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1000);
        // The list is shown best first: 高清, then 标清.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertEquals("高清", player.getSelectedTrack(1).getQuality().getQualityDesc());
        assertTrue(player.isPlaying());
    }

    @Test
    public void miniBarPauseAndPlayReachTheSharedPlayer() throws Exception {
        VideoCourseActivity activity = playAsVip();
        Player player = VideoViewUtil.getInstance().getVideoView().player();
        assertTrue(player.isPlaying());

        // the bar as the main screen shows it for a lesson
        SpeechFloatButton bar = new SpeechFloatButton(activity, true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar);
        bar.initWhetherLiving(false);
        idle();
        View play = bar.findViewById(R.id.speech_play_button);
        play.performClick();
        idle();
        assertFalse(player.isPlaying());
        assertTrue(VodUtils.getInstance().getVodActivePauseStatues());

        play.performClick();
        idle();
        assertTrue(player.isPlaying());
    }

    private View shownDialog(int childId) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(childId) != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no dialog holding " + childId);
    }

    @Test
    public void nonVipUserMeetsTheGateAndATrialClaimOpensItOnce() throws Exception {
        VideoCourseActivity activity = open();
        lessons();
        EventBus.getDefault().post(new CoursePlayEvent(0, 0));
        idle();

        View gate = activity.findViewById(R.id.llc_course_not_vip);
        ViewGroup container = activity.findViewById(R.id.video_view_container);
        assertEquals(View.VISIBLE, gate.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(VideoViewUtil.getInstance().getVideoView().player() != null
                && VideoViewUtil.getInstance().getVideoView().player().isPlaying());

        // A never-member claims the trial; the page opens after the success toast's delay.
        activity.findViewById(R.id.actv_course_go_collect).performClick();
        Thread.sleep(3300);
        waitFor(() -> AccountUtils.getInstance().getIsVip());
        idle();
        assertEquals(2, AccountUtils.getInstance().getVipKind());
        assertEquals(View.VISIBLE, container.getVisibility());

        // The same user with a stale local state: the server gives the trial only once.
        AccountUtils.getInstance().setIsVip(false);
        AccountUtils.getInstance().setVipKind(0);
        EventBus.getDefault().post(new CoursePlayEvent(0, 0));
        idle();
        assertEquals(View.VISIBLE, gate.getVisibility());
        activity.findViewById(R.id.actv_course_go_collect).performClick();
        waitFor(() -> "领取失败".equals(latestToast()));
        assertFalse(AccountUtils.getInstance().getIsVip());
        assertEquals(View.VISIBLE, gate.getVisibility());
    }
}
