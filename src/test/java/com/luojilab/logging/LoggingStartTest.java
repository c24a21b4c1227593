package com.luojilab.logging;

import static com.luojilab.bschool.change.LoginModelsTest.signedOutAgainstTheBackend;
import static com.luojilab.bschool.change.LoginModelsTest.smsLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.webview.CommonWebActivity;
import com.luojilab.common.push.GeTuiIntentService;
import com.luojilab.common.reporter.vod.ActionPostManager;
import com.luojilab.common.utils.ContentUtil;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.ddlibrary.baseservice.logreporter.UserLogManager;
import com.luojilab.ddlibrary.event.TokenRecordEvent;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.riskmanager.TDRiskManager;
import com.luojilab.netsupport.utils.AuthHttpHeaderHelper;
import com.luojilab.netsupport.utils.NetSupportConstants;
import com.luojilab.netsupport.utils.NetSupportSPUtil;
import com.luojilab.reporter.SourceTimeReporter;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.data.DataConverter;
import com.luojilab.reporter.video.VideoActionImpl;
import com.luojilab.utils.SystemUtils;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import server.Backend;

/**
 * The logging jobs from the program's start (BaseApplication.onCreate, then the logging steps of
 * initThird) against the local backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoggingStartTest.App.class)
public class LoggingStartTest {

    public static class App extends BaseApplication {
    }

    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        String base = Backend.start(0);
        ServerInstance.setHost(base);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // singletons of an earlier test hold that test's Application
        clear(UserLogManager.class, "mInstance");
        clear(SourceTimeReporter.class, "mInstance");
        clear(ActionPostManager.class, "mInstance");
        // and the login of an earlier test: its user id and gateway token
        clear(AccountUtils.class, "ourInstance");
        clear(NetSupportSPUtil.class, "instance");
        // as ProjectApplication.initThird does once privacy is agreed
        AccountUtils.getInstance().setInitialInstallationType(false);
        LogConstant.init(app);
        BaseServiceConfigureHelper.configureAutoPointer(app);
        TDRiskManager.sRiskManager.init(app);
        PushManager.getInstance().initialize(app);
    }

    @After
    public void tearDown() {
        ServerInstance.setHost(null);
    }

    @Test
    public void nlogEventReachesTheLogUpload() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("course", "c 1");
        AutoPointer.postInstantNLog("s_logging_test", params);

        assertTrue(waitFor(() -> nlogLine("ev=s_logging_test") != null));
        String line = nlogLine("ev=s_logging_test");
        assertTrue(line, line.contains("course=c+1"));
        assertTrue(line, line.contains("mac=" + LogConstant.d));
    }

    @Test
    public void commonFieldsWinOverAnEventsOwnFields() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("ev", "forged");
        AutoPointer.postInstantNLog("s_logging_common", params);

        assertTrue(waitFor(() -> nlogLine("ev=s_logging_common") != null));
        assertNull(nlogLine("ev=forged"));
    }

    @Test
    public void studyTimeRecordIsQueuedAndFlushed() throws Exception {
        JSONObjectBuilder record = new JSONObjectBuilder();
        SourceTimeReporter.getInstance().post(record.text);
        shadowOf(Looper.getMainLooper()).idle();
        SourceTimeReporter.getInstance().postCache();

        assertTrue(waitFor(() -> report("time", record.marker) != null));
        JsonObject report = report("time", record.marker);
        assertEquals("16", report.get("platform").getAsString());
    }

    /** A video's study time names the main item's type the player's report bean gives. */
    @Test
    public void videoStudyTimeCarriesTheMainItemType() throws Exception {
        VideoReporterDataBean bean = new VideoReporterDataBean();
        bean.base_item_id = "mk" + System.nanoTime();
        bean.main_item_type = "lecture_article";
        VideoActionImpl action = new VideoActionImpl();
        action.setData(new JSONObject().put("type", "video").put("bean", CoreUtils.bean2Json(bean).toString()));
        DataConverter.converter(action, "pause", 1000, 61000, "");
        shadowOf(Looper.getMainLooper()).idle();
        SourceTimeReporter.getInstance().postCache();

        assertTrue(waitFor(() -> report("time", bean.base_item_id) != null));
        String data = report("time", bean.base_item_id).get("data").toString();
        assertTrue(data, data.contains("\"main_item_type\":\"lecture_article\""));
    }

    @Test
    public void pageStudyRecordsReachTheStudyProgressReportButLogActionRecordsDoNot() throws Exception {
        String logAction = "la" + System.nanoTime();
        String behavior = "br" + System.nanoTime();
        // log.action posts with source "H5", which ActionPostManager does not report itself
        bridge("log.action", "{\"product_id\":1,\"action\":\"" + logAction + "\"}");
        bridge("biz.reporter.behavior.record", "{\"payload\":{\"product_id\":1,\"action\":\"" + behavior + "\"}}");
        ActionPostManager.getInstance().postCache();
        try {
            assertTrue(waitFor(() -> report("study_progress", behavior) != null));
            JsonObject record = report("study_progress", behavior).getAsJsonArray("data").get(0).getAsJsonObject();
            assertEquals("H5", record.get("source").getAsString());
            assertNull(report("study_progress", logAction));
        } finally {
            ActionPostManager.getInstance().release();
        }
    }

    @Test
    public void deviceTokenAnnouncesTheTokenRecord() throws Exception {
        TokenRecords subscriber = new TokenRecords();
        List<TokenRecordEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            PushManager.getInstance().deliverClientId("cid-1");
            runStartedService();
            PushManager.getInstance().deliverDeviceToken("HW_token-9");
            runStartedService();
            // the set-tag result of the client id comes back as a command
            runStartedService();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals("cid-1", ContentUtil.getGeTuiClientid());
        assertEquals("HW_token-9", AccountUtils.getInstance().getDeviceToken());
        assertEquals(1, events.size());
        assertEquals(1, PushManager.getInstance().getTags().size());
    }

    @Test
    public void notificationClickOpensItsRoute() throws Exception {
        // the fast-click guard of RouterMapping.open keeps the time of an earlier test's click
        setStatic(SystemUtils.class, "lastClickTime", -1000L);
        String payload = "[{\"ddurl\":\"bschool://common/web?url=https%3A%2F%2Fexample.org\",\"job_id\":\"1\","
                + "\"msg_id\":\"2\",\"type\":\"1\",\"source\":\"\",\"from\":\"\",\"title\":\"t\",\"content\":\"c\"}]";
        clickNotification(payload);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void notificationClickWithJsonNullsOpensItsRouteOrNothing() throws Exception {
        // guards JsonNull fields in PushEntity and a null ddurl in GeTuiIntentService
        setStatic(SystemUtils.class, "lastClickTime", -1000L);
        clickNotification("[{\"ddurl\":null,\"title\":\"t\"}]");
        assertNull(shadowOf(app).getNextStartedActivity());

        String payload = "[{\"ddurl\":\"bschool://common/web?url=https%3A%2F%2Fexample.org\",\"job_id\":\"1\","
                + "\"msg_id\":\"2\",\"type\":\"1\",\"source\":null,\"from\":\"\",\"title\":null,\"content\":\"c\"}]";
        clickNotification(payload);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void tokenLogOfALoginDoesNotCarryTheToken() throws Exception {
        // guards the bearer token sent in clear in the dev_jwt_token_log nlog
        signedOutAgainstTheBackend(app);
        String uid = smsLogin(app, "13800006666");
        String token = NetSupportConstants.getToken();
        AutoPointer.postInstantNLog("s_logging_flush", new HashMap<>());

        assertTrue(waitFor(() -> nlogLine("headerUid=" + uid) != null));
        String line = nlogLine("headerUid=" + uid);
        assertTrue(line, line.contains("ev=dev_jwt_token_log"));
        assertFalse(line, line.contains(token));
    }

    @Test
    public void riskHeaderOnlyForWhitelistedPathsWithTheDeliveredBlackbox() throws Exception {
        List<String> delivered = new ArrayList<>();
        cn.zenbedex.mobrisk.TDRisk.getBlackBox(delivered::add);
        assertEquals(1, delivered.size());

        assertTrue(TDRiskManager.sRiskManager.initWhiteListInfo("[\"/pay/v1/order\"]"));
        Request listed = AuthHttpHeaderHelper.configureNewGatewayCommonHeaders(
                new Request.Builder().url(ServerInstance.getInstance().getDedaoNewUrl() + "pay/v1/order/create").build());
        Request other = AuthHttpHeaderHelper.configureNewGatewayCommonHeaders(
                new Request.Builder().url(ServerInstance.getInstance().getDedaoNewUrl() + "user/v1/info").build());

        assertEquals(delivered.get(0), listed.header("B-Edd-TD"));
        assertEquals("/pay/v1/order/create", listed.header("B-Edd-Path"));
        assertNull(other.header("B-Edd-TD"));
        assertNull(other.header("B-Edd-Path"));
        assertFalse(TDRiskManager.sRiskManager.initWhiteListInfo(""));
    }

    // --- helpers

    /** A study-time record with a marker to find it by in the backend's reports. */
    private static final class JSONObjectBuilder {
        final String marker = "mk" + System.nanoTime();
        final String text = "{\"resource\":{\"product_id\":9900,\"product_type\":9999},\"time\":{\"scope\":\"1-2\",\"extra\":\""
                + marker + "\"}}";
    }

    /** Sends a command as a page does: a "$$BRIDGE$$:" console message to the WebView JsLogAdapter serves. */
    private void bridge(String name, String data) {
        WrapperWebView webView = new WrapperWebView(app);
        new JSSDK2.Builder(app, webView).setConfig(new com.luojilab.web.Config("2.1.0")).build()
                .observeByAdapter(new JsLogAdapter(Robolectric.buildActivity(Activity.class).get()));
        shadowOf((WebView) webView.getChildAt(0)).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "$$BRIDGE$$:{\"name\":\"" + name + "\",\"seqid\":\"1\",\"data\":" + data + "}", "p", 1, ConsoleMessage.MessageLevel.TIP));
    }

    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void clickNotification(String payload) {
        PushManager.getInstance().deliverNotificationClicked(new GTNotificationMessage(
                "task", "msg", "t", "c", "intent:#Intent;S.payload=" + payload + ";end"));
        runStartedService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nlogLine(String part) {
        try {
            Object state = Backend.state();
            Field f = state.getClass().getDeclaredField("nlogLines");
            f.setAccessible(true);
            synchronized (state) {
                for (String line : (List<String>) f.get(state)) {
                    if (line.contains(part)) {
                        return line;
                    }
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static JsonObject report(String kind, String marker) {
        try {
            Object state = Backend.state();
            Field f = state.getClass().getDeclaredField("reports");
            f.setAccessible(true);
            synchronized (state) {
                for (JsonObject r : (List<JsonObject>) f.get(state)) {
                    if (kind.equals(r.get("kind").getAsString()) && r.toString().contains(marker)) {
                        return r;
                    }
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        setStatic(cls, field, null);
    }

    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** EventBus calls subscribers by reflection, so their class must be public. */
    public static class TokenRecords {
        final List<TokenRecordEvent> events = new ArrayList<>();

        @Subscribe
        public void on(TokenRecordEvent event) {
            events.add(event);
        }
    }
}
