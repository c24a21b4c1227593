package com.luojilab.bschool.service;

import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.MeConstants;
import com.luojilab.bschool.data.event.AppUpdateProgressEvent;
import com.luojilab.bschool.ui.update.UpdateAppActivity;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.netsupport.downloader.DownloadManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import server.Backend;

/** The update check against the backend stand-in, the update screen and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private Application app;
    private Activity home;
    private DedaoAppUpdater updater;
    private final List<Long> progress = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerInstance.setHost(Backend.start(0));
        SYB_Config.initPaths(app);
        // the request headers the app fills once the privacy prompt is agreed (ProjectApplication.initThird)
        LogConstant.init(app);
        DownloadManger.init(app, DownloadManger.DownloadConfig.create(app).setLocalTmpDir(app.getCacheDir())
                .setWorkderCount(2).setRequestTimeOut(10, TimeUnit.SECONDS), new OkHttpClient());
        UIRouter.getInstance().registerUI("base");
        MeConstants.serverVersion = "";
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        home = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UIRouter.getInstance().unregisterUI("base");
        Backend.stop();
        ServerInstance.setHost(null);
    }

    @Subscribe
    public void onProgress(AppUpdateProgressEvent event) {
        progress.add(event.currentProgress);
    }

    /** Checks for an update the way the home screen does and returns the screen it opens, if any. */
    private Intent check(boolean fromHome) throws InterruptedException {
        // held, as MainActivity holds it: the updater's handler keeps only a weak reference to it
        updater = new DedaoAppUpdater(home, false);
        updater.requestUpdate(fromHome);
        waitFor(() -> !MeConstants.serverVersion.isEmpty());
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionOpensTheUpdateScreenAndTheDownloadPostsProgressAndInstalls() throws Exception {
        Backend.state().setRelease("9.9.9", 0);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType(APK_MIME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        Intent screenIntent = check(false);
        assertEquals(UpdateAppActivity.class.getName(), screenIntent.getComponent().getClassName());
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, screenIntent).setup().get();
        assertEquals("版本号：v9.9.9", text(screen, R.id.dialog_new_version_num));
        assertEquals("修复了一些问题", text(screen, R.id.dialog_new_version_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialog_new_version_not_updated).getVisibility());

        screen.findViewById(R.id.dialog_new_version_experience_now).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout2).getVisibility());
        Intent serviceIntent = shadowOf(screen).getNextStartedService();
        assertEquals(UpdateService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, serviceIntent).create().startCommand(0, 1);

        waitFor(screen::isFinishing);
        File apk = new File(SYB_Config.APK_PATH + "dedao_" + serviceIntent.getStringExtra("md5Key") + ".apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/release/bschool-latest.apk")),
                Files.readAllBytes(apk.toPath()));
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pb_progress)).getProgress());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_MIME, install.getType());
        assertEquals("com.luojilab.bschool.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void forcedUpdateHidesLaterAndIgnoresBack() throws Exception {
        Backend.state().setRelease("9.9.9", 1);
        Intent screenIntent = check(true);
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, screenIntent).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.dialog_new_version_not_updated).getVisibility());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.dialog_new_version_experience_now).performClick();
        assertEquals("10%", text(screen, R.id.progress_text));
        assertTrue(shadowOf(screen).getNextStartedService().getIntExtra("switchKey", 0) == 1);
    }

    @Test
    public void noScreenWhenUpToDateOrWhenHomeGetsTheSilentForcedFlag() throws Exception {
        // The seed's release is older than the app.
        assertNull(check(false));

        MeConstants.serverVersion = "";
        Backend.state().setRelease("9.9.9", 2);
        assertNull(check(true));
    }
}
