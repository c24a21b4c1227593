package com.luojilab.bschool.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iget.baselib.BaseApi;
import com.luojilab.bschool.ProjectApplication;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.YiDunInitBean;
import com.luojilab.bschool.data.event.live.MessageInputEvent;
import com.luojilab.bschool.live.message.LiveMessageManager;
import com.luojilab.bschool.live.message.event.LikeCountEvent;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.ui.live.LiveActivity;
import com.luojilab.bschool.ui.live.MessageAdapter;
import com.luojilab.bschool.ui.minibar.CourseLiveService;
import com.luojilab.bschool.ui.minibar.VideoViewLiveUtil;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.bschool.utils.YiDunCaptchaUtil;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.Backend;
import server.State;

/** The live room end to end: LiveActivity, its chat and the message loop against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private static final String ROOM = "1001";
    private static final String DDURL = "bschool://live/detail?liveId=" + ROOM + "&liveStatus=1";

    private Application app;
    private ActivityController<LiveActivity> controller;
    private ServiceController<CourseLiveService> service;
    private boolean created;
    private int uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginModelsTest.signedOutAgainstTheBackend(app);
        BaseApi.init(app, "live-test-key");
        // a later launch of an install whose privacy prompt was agreed: the Application's setup runs
        AccountUtils.getInstance().setInitialInstallationType(false);
        ProjectApplication.initThird();
        if (app.getClass() == Application.class) {
            // what the app's Application does: track the activities (the live player and its layers
            // are built on the current one)
            app.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        }
        uid = Integer.parseInt(smsLogin(app, "13900002222"));
        // the system starts the manifest's providers; Robolectric leaves Picasso's (the chat's avatars) to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.luojilab.bschool.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        VideoViewLiveUtil.getInstance().stopAction();
        if (created) {
            service.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        LiveMessageManager.reset();
        Backend.stop();
        ServerInstance.setHost(null);
    }

    /** Lets the main looper's clock run along with real time (the message loop polls every second). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static <T> T next(LiveData<T> data) throws InterruptedException {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    /** The user's SMS login through the app's login models; returns the user id. */
    static String smsLogin(Application app, String phone) throws InterruptedException {
        LoginViewModel login = new LoginViewModel(app);
        login.yiDunInitAndGetCaptchaId(phone, "YIDUN", "login", "shangxuesms", "mobilesms");
        YiDunInitBean init = next(login.getCaptchaIdLiveData());
        String captchaId = init.getSdk().getCaptcha_id();
        List<String> validates = new ArrayList<>();
        YiDunCaptchaUtil.INSTANCE.init(app, captchaId, (result, validate, msg) -> validates.add(validate));
        YiDunCaptchaUtil.INSTANCE.show();
        waitFor(() -> !validates.isEmpty());
        login.sendSmsCode(phone, "86", "YIDUN", captchaId, validates.get(0));
        next(login.getSendCodeStatus());
        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        model.checkSmsCode(phone, "86", Backend.state().pendingSmsCode("86", SecurityUtils.INSTANCE.encryptPhone(phone)));
        next(model.getCheckSmsCodeStatus());
        model.userLogin(phone, "86");
        return next(model.getUserLoginStatus());
    }

    /**
     * The system's side of binding the background-audio service the live player starts: the
     * service is created when the bind connects, after the room has opened.
     */
    private void serviceBindable() {
        Intent intent = new Intent(app, CourseLiveService.class);
        service = Robolectric.buildService(CourseLiveService.class, intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, CourseLiveService.class), service.get().new CourseLiveBinder() {
                    @Override
                    public CourseLiveService getService() {
                        if (!created) {
                            created = true;
                            service.create();
                        }
                        return super.getService();
                    }
                });
    }

    private LiveActivity enter() {
        // the VIP flag the app keeps from its last checkbuy
        AccountUtils.getInstance().setIsVip(true);
        Intent intent = new Intent(app, LiveActivity.class).putExtra("ddurl", DDURL);
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        return controller.get();
    }

    /** A paid member enters the room and sees its chat history. */
    private LiveActivity memberInTheRoom() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Backend.state().setPaidVip(uid, now - 60, now + 86400);
        serviceBindable();
        LiveActivity activity = enter();
        waitFor(() -> !LiveUtils.getInstance().getLiveToken().isEmpty()
                && activity.findViewById(R.id.chatRecyclerView) != null
                && find(chat(activity), "大家好，直播马上开始。") != null);
        return activity;
    }

    private MessageAdapter chat(LiveActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        return (MessageAdapter) list.getAdapter();
    }

    private static MessageShow find(MessageAdapter adapter, String text) {
        for (MessageShow m : adapter.getAllMsg()) {
            if (text.equals(m.getMessage())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void paidMemberWatchesChatsLikesAndSeesTheEnd() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Backend.state().setPaidVip(uid, now - 60, now + 86400);
        serviceBindable();
        LiveActivity activity = enter();

        // access granted: a token, the room's base info on the player, the history in the list
        waitFor(() -> !LiveUtils.getInstance().getLiveToken().isEmpty()
                && VideoViewLiveUtil.getInstance().getLivingLayer() != null
                && find(chat(activity), "大家好，直播马上开始。") != null);
        assertEquals("管理公开课", LiveUtils.getInstance().getCourseLiveTitle());
        assertFalse(VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().isShowing());

        // the loop runs: what the speaker says now reaches the list
        Backend.state().addSpeakerMessage(ROOM, 200001, "主讲人", "第一部分开始", "TEXT", null);
        waitFor(() -> find(chat(activity), "第一部分开始") != null);

        // a sent message shows at once and the loop brings back its server id
        EventBus.getDefault().post(new MessageInputEvent(LiveRoomTest.class, "请问怎么报名", MessageInputEvent.MSG_TYPE_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        MessageShow mine = find(chat(activity), "请问怎么报名");
        assertEquals(MessageShow.TYPE_MESSAGE_ME, mine.getType());
        waitFor(() -> mine.getMsgID() != null && !mine.getMsgID().isEmpty() && !"0".equals(mine.getMsgID()));

        // a location message goes out too, shown as "我在…"
        LiveMessageManager.getInstance(ROOM).sendLocationMessage("北京", MessageInputEvent.MSG_TYPE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();
        MessageShow here = find(chat(activity), "我在北京");
        waitFor(() -> here.getMsgID() != null && !here.getMsgID().isEmpty() && !"0".equals(here.getMsgID()));

        // the speaker answers the user: the reply badge counts it
        TextView replies = activity.findViewById(R.id.tv_reply_msg);
        waitFor(() -> "你收到 0 条回复".equals(replies.getText().toString()));
        Backend.state().addSpeakerMessage(ROOM, 200001, "主讲人", "报名在课程页", "CARD_REPLY", uid);
        waitFor(() -> "你收到 1 条回复".equals(replies.getText().toString()));

        // the chat lays out: its rows bind, each with its avatar
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() >= 4);

        // a like shows at once, raises the room's count, and the new total comes back through the loop
        LikeTotals totals = new LikeTotals();
        EventBus.getDefault().register(totals);
        TextView count = activity.findViewById(R.id.tv_count);
        activity.findViewById(R.id.iv_lottie_inspire).performClick();
        assertEquals("1", count.getText().toString());
        waitFor(() -> totals.fromLoop.contains(1L));
        EventBus.getDefault().unregister(totals);

        // a withdrawal signed with another key is ignored; the speaker's own key removes the row
        long id = Backend.state().addSpeakerMessage(ROOM, 200001, "主讲人", "这条会撤回", "TEXT", null);
        waitFor(() -> find(chat(activity), "这条会撤回") != null);
        Backend.state().deleteMessage(ROOM, 200001, id, "another-key");
        Backend.state().addSpeakerMessage(ROOM, 200001, "主讲人", "之后的消息", "TEXT", null);
        waitFor(() -> find(chat(activity), "之后的消息") != null);
        assertTrue(find(chat(activity), "这条会撤回") != null);
        Backend.state().deleteMessage(ROOM, 200001, id, BaseApi.getLiveKeyBase());
        waitFor(() -> find(chat(activity), "这条会撤回") == null);

        // the live ends: the over page shows
        Backend.state().endLive(ROOM);
        waitFor(() -> VideoViewLiveUtil.getInstance().getLiveOverBgLayer().isShowing());
    }

    @Test
    public void refusedAccessCheckShowsTheMembershipPage() throws Exception {
        // the app still believes the user is a member, the server does not: no token, the gate shows
        LiveUtils.getInstance().setLiveToken("");
        enter();
        waitFor(() -> VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer() != null
                && VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().isShowing());
        assertEquals("", LiveUtils.getInstance().getLiveToken());
    }

    @Test
    public void replayWithHdOnlyPlaysOneTrack() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Backend.state().setPaidVip(uid, now - 60, now + 86400);
        // the live is over and its replay has an HD file but no UD one; the stand-in has no setter
        // for a replay, so the room's record is changed in place
        Field rooms = State.class.getDeclaredField("rooms");
        rooms.setAccessible(true);
        Object room = ((Map<?, ?>) rooms.get(Backend.state())).get(ROOM);
        Field info = room.getClass().getDeclaredField("info");
        info.setAccessible(true);
        JsonObject record = (JsonObject) info.get(room);
        record.addProperty("status", 2);
        record.addProperty("playback_status", 1);
        record.add("playback", JsonParser.parseString("{\"hd\": [\"live/1001.flv\"]}"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(Backend.baseUrl() + "files/live/1001.flv")),
                new ShadowMediaPlayer.MediaInfo(20_000, 0));
        serviceBindable();
        enter();

        waitFor(() -> VideoViewLiveUtil.getInstance().getVideoView() != null
                && VideoViewLiveUtil.getInstance().getVideoView().player() != null
                && VideoViewLiveUtil.getInstance().getVideoView().player().isPlaying());
        assertEquals(1, VideoViewLiveUtil.getInstance().getVideoView().getDataSource().getTracks().size());
    }

    @Test
    public void twoLikeBatchesRaiseTheRoomByTwo() throws Exception {
        LiveActivity activity = memberInTheRoom();

        // one tap, its batch goes out; then another tap, a batch of its own
        LikeTotals totals = new LikeTotals();
        EventBus.getDefault().register(totals);
        View like = activity.findViewById(R.id.iv_lottie_inspire);
        like.performClick();
        waitFor(() -> totals.fromLoop.contains(1L));
        like.performClick();
        waitFor(() -> totals.fromLoop.get(totals.fromLoop.size() - 1) > 1);
        EventBus.getDefault().unregister(totals);
        assertEquals(2L, (long) totals.fromLoop.get(totals.fromLoop.size() - 1));
    }

    @Test
    public void blankMessageLeavesSendDisabled() throws Exception {
        LiveActivity activity = memberInTheRoom();

        activity.findViewById(R.id.message_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.acet_message_input)).setText("   ");
        assertFalse(input.findViewById(R.id.send_button).isEnabled());
    }

    public static class LikeTotals {
        final List<Long> fromLoop = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLikeCount(LikeCountEvent event) {
            if (event.mFrom == LiveMessageManager.class) {
                fromLoop.add(event.likeCount);
            }
        }
    }
}
