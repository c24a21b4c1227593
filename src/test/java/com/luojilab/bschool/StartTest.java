package com.luojilab.bschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luojilab.bschool.ui.fragment.AccountFragment;
import com.luojilab.bschool.ui.fragment.FindFragment;
import com.luojilab.bschool.ui.login.BrowseOnlyActivity;
import com.luojilab.bschool.ui.splash.SplashActivity;
import com.luojilab.bschool.webview.CommonWebActivity;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.netcore.domain.RequestManager;
import com.luojilab.netsupport.utils.NetSupportConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;

/**
 * The program's start as the manifest runs it (ProjectApplication, then the launcher's splash screen)
 * against the local backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String base;
    private final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        base = Backend.start(0);
        ServerInstance.setHost(base);
        // a first install: the prompt has not been answered yet
        AccountUtils.getInstance().clear();
        AccountUtils.getInstance().setInitialInstallationType(true);
        BaseApplication.isShowLoginOutDialog = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : mainScreens) {
            controller.pause().stop().destroy();
        }
        Backend.stop();
        ServerInstance.setHost(null);
    }

    /** Opens the main screen; it is destroyed after the test, so its EventBus subscriptions end. */
    private MainActivity mainScreen(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mainScreens.add(controller);
        return controller.get();
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static SplashActivity splashAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static View privacyPrompt(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.agree) != null) {
                return f.getView();
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void coldStartOnFirstInstallShowsThePrivacyPromptAfterOneSecond() {
        assertEquals(ProjectApplication.class, RuntimeEnvironment.getApplication().getClass());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, privacyPrompt(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(privacyPrompt(splash));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusalBrowsesOnlyAndTheNextLaunchAsksAgain() {
        SplashActivity splash = splashAfterOneSecond();
        privacyPrompt(splash).findViewById(R.id.disagree).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowseOnlyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(AccountUtils.getInstance().getInitialInstallationType());
        assertNotNull(privacyPrompt(splashAfterOneSecond()));
    }

    @Test
    public void consentRunsInitThirdAndReachesTheMainTabs() throws Exception {
        File videoCache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_cache");
        SplashActivity splash = splashAfterOneSecond();
        assertFalse(videoCache.exists());
        privacyPrompt(splash).findViewById(R.id.agree).performClick();

        assertFalse(AccountUtils.getInstance().getInitialInstallationType());
        assertTrue(videoCache.isDirectory());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = mainScreen(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FindFragment);
        main.findViewById(R.id.menu_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof AccountFragment);
    }

    @Test
    public void bschoolLinkAtStartGoesToTheRouter() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bschool://common/web?url=https%3A%2F%2Fh.example%2Fp"));
        link.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h.example/p", next.getStringExtra("url"));
    }

    @Test
    public void linkWithABarePercentAtStartGoesToTheRouter() {
        // guards the IllegalArgumentException of URLDecoder in RouterMapping.getQueryParams
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bschool://settlement/settlementBuy?title=100%"));
        link.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();

        assertTrue(splash.isFinishing());
    }

    @Test
    public void deviceCheckOfASessionEndedElsewhereForcesTheLogout() throws Exception {
        // a later launch: consent was given, so the app's onCreate has run initThird
        AccountUtils.getInstance().setInitialInstallationType(false);
        ProjectApplication.initThird();
        String mine = oneKeyLogin("phone-here");
        AccountUtils.getInstance().setUserId(Integer.parseInt(uidOf));
        NetSupportConstants.setTokenInfo(uidOf, mine);
        assertTrue(AccountUtils.getInstance().isUserLogined());
        MainActivity main = mainScreen(null);
        // the start's own check, token refresh and VIP status are answered first, so only the tap can see the end
        RequestManager requests = RequestManager.getInstance();
        waitFor(() -> !mine.equals(NetSupportConstants.getToken())
                && requests.getRunningRequestCount("onepiece/v2/user/device/check") == 0
                && requests.getRunningRequestCount("b-school/bgate/v1/app/refresh") == 0
                && requests.getRunningRequestCount("b-school/feed/v1/user/checkbuy") == 0);
        assertTrue(AccountUtils.getInstance().isUserLogined());

        // the same user logs in on another device; the next tab tap checks this device
        oneKeyLogin("phone-elsewhere");
        main.findViewById(R.id.menu_account).performClick();
        waitFor(() -> !AccountUtils.getInstance().isUserLogined());
        waitFor(() -> findDialogView(main, R.id.go_login) != null);
    }

    private static View findDialogView(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView();
            }
        }
        return null;
    }

    private String uidOf;

    /** The one-key login of the stand-in for one phone, from the given device; returns the token. */
    private String oneKeyLogin(String device) throws Exception {
        String key = "onekey-" + device;
        Backend.state().registerOneKeyToken(key, "86", "13900003333");
        String body = "{\"login_type\":4,\"data\":{\"token\":\"" + key + "\",\"countrycallingcodes\":\"86\"}}";
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(base + "onepiece/v3/user/login")
                .header("Xi-D", device)
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            uidOf = response.header("Xi-Uid");
            return response.header("G-Auth-Token");
        }
    }
}
