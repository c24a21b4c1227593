package com.luojilab.ddrncore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.luojilab.bschool.webpackagecontainer.WebPackageContainerActivity;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.rnsupport.AppidPackagePoet;
import com.luojilab.ddlibrary.rnsupport.RNPackages;
import com.luojilab.ddrncore.api.RNSupportRetrofit;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.downloader.PackageUpdateHandle;
import com.luojilab.ddrncore.downloader.RNPackageFileDownloader;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.BatchUpdateResponseBean;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.executor.PackageCacheExecutor;
import com.luojilab.ddrncore.helper.RNPackageAnalyser;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSPUtil;
import com.luojilab.ddrncore.utils.RNSupportUtils;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.host.GlobalNewPackageHandle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {

    private static final String HOME = "64af72495b56ac006e20a272";   // bschool://tab/home
    private static final String MINE = "64b75e714e2676007445efc3";   // bschool://tab/mine

    private Application app;
    private final List<String> failed = new ArrayList<>();
    private final PackageUpdateHandle failures = new PackageUpdateHandle() {
        @Override
        public boolean canHandlePackageUpdateFail(String appId) {
            return true;
        }

        @Override
        public void onNewPackageUpdateFail(String appId, boolean notNewPackage) {
            if (!notNewPackage) {
                failed.add(appId);
            }
        }

        @Override
        public void onNewPackageAvailable(NewPackageInfoBean newPackageInfo) {
        }

        @Override
        public void reloadNewPackage(NewPackageInfoBean newPackageInfo) {
        }
    };
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = Backend.start(0);
        ServerInstance.setHost(base);
        // singletons of an earlier test hold that test's Application and preferences
        clear(DDPackageManager.class, "sDDPackageManager");
        clear(RNSPUtil.class, "sRNUtil");
        clear(RNSupportRetrofit.class, "sRetrofit");
        clear(RNPackageFileDownloader.class, "sFileDownloader");
        // the configuration PackageManagerInit.init gives it
        new RNSupportInitializer.Builder()
                .setBaseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .setCheckSinglePackageUpdatePath("api/package/v2/update")
                .setCheckBatchPackageUpdatePath("api/package/v2/update/batch")
                .setCheckInterval(30000L)
                .setApp(app)
                .setPackageManagerAppidimpl(RNPackages.getInstance())
                .setContainerName("SYBAndroid")
                .setWebCommonRouter("bschool://base/ddurlPackageWeb")
                .setWebCommonRouter2("bschool://base/ddurlWebView")
                .domainSwapper(url -> url)
                .setUpdataRouterListener((id, version) -> {
                }).build();
        // as PackageManagerInit.init ends
        DDPackageManager.getInstance().clearOldPackageFiles(app);
        // the recycling runs on the cache thread; it must be over before a test makes new
        // directories, or it takes them for old ones
        CountDownLatch recycled = new CountDownLatch(1);
        PackageCacheExecutor.getHandler().post(recycled::countDown);
        assertTrue(recycled.await(10, TimeUnit.SECONDS));
        // as BaseApplication.onCreate does
        NewPackageHandleChain.registerGlobalNewPackageHandle(new GlobalNewPackageHandle());
        NewPackageHandleChain.registerNewPackageHandle(failures);
    }

    @After
    public void tearDown() {
        NewPackageHandleChain.unregisterNewPackageHandle(failures);
        ServerInstance.setHost(null);
    }

    // Short test names: xUtils locks each download on a weak hash of its path, which Robolectric's
    // data dir (named after the test) makes long enough for different packages to collide.

    /** A single check downloads and unzips a full package, which the manager then serves. */
    @Test
    public void fullPackage() throws Exception {
        // built in: the asset package
        assertEquals("file:///android_asset/packages/" + HOME + "/package/index.html",
                PackageManagerWrapper.getH5PackageManageUriIsAppid(app, HOME));

        // what WebFragment asks for a page without a package of its own: a full package
        PackageManagerWrapper.checkSinglePackageUpdate(HOME, true, "test");
        waitFor(() -> RNPackageAnalyser.getLocalLatestPackageInfo(app, HOME) != null);

        AvailablePackageInfoBean local = DDPackageManager.getInstance().getAvailablePackageInfo(app, HOME);
        assertFalse(local.isAssetsPackage());
        assertEquals("1.0.1", local.getPackageInfo().getVersion());
        String uri = PackageManagerWrapper.getH5PackageManageUriIsRouter(app, "bschool://tab/home");
        assertEquals("file://" + local.getAvailablePackagePath() + "/index.html", uri);
        assertArrayEquals(served(HOME, "1.0.1", "index.html"),
                Files.readAllBytes(Paths.get(local.getAvailablePackagePath(), "index.html")));
    }

    /** A batch check patches the built-in packages into the newer version. */
    @Test
    public void patchesBuiltIn() throws Exception {
        // cold start: the tabs' built-in 1.0.0 packages ask for patches
        PackageManagerWrapper.batchCheckPackageUpdate(false, true, "test");
        waitFor(() -> version(HOME).equals("1.0.1") && version(MINE).equals("1.0.1"));

        BatchUpdateResponseBean answer = RNSupportUtils.json2Bean(
                RNSPUtil.getInstance().getSharedString("sp_incremental_update_json"), BatchUpdateResponseBean.class);
        for (PackageDataBean data : answer.getData()) {
            if (AppidPackagePoet.getLocalAppIdList().contains(data.getAppId())) {
                assertEquals(data.getAppId(), "patch", data.getType());
            }
        }
        String dir = RNPackageCacheHelper.getLatestFullPackageCachePath(app, MINE);
        assertArrayEquals(served(MINE, "1.0.1", "index.html"), Files.readAllBytes(Paths.get(dir, "index.html")));
        assertEquals("file://" + dir + "/index.html", PackageManagerWrapper.getH5PackageManageUriIsAppid(app, MINE));
        assertTrue(failed.isEmpty());
    }

    /** A download whose MD5 is not the one the server named is refused. */
    @Test
    public void badChecksum() throws Exception {
        PackageDataBean data = RNSupportUtils.json2Bean("{\"appId\":\"" + HOME + "\",\"hasNewVersion\":true,"
                + "\"type\":\"full\",\"md5\":\"00000000000000000000000000000000\",\"url\":\"" + base
                + "api/package/v2/archive/" + HOME + "/1.0.1/package.tgz\"}", PackageDataBean.class);
        RNPackageFileDownloader.getInstance().downloadPackageFile(app, data, null);
        waitFor(() -> failed.contains(HOME));

        assertNull(RNPackageAnalyser.getLocalLatestPackageInfo(app, HOME));
        File[] downloads = RNPackageCacheHelper.getFullPackagesCacheDir(app, HOME).listFiles();
        assertEquals(1, downloads.length);
        assertEquals(0, downloads[0].list().length);
        assertEquals("file:///android_asset/packages/" + HOME + "/package/index.html",
                PackageManagerWrapper.getH5PackageManageUriIsAppid(app, HOME));
    }

    /** A link whose route has a package opens that package in the package container. */
    @Test
    public void routeOpensItsPackage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterMapping.open(from, "bschool://tab/mine?from=push", false);

        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(WebPackageContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MINE, opened.getStringExtra("appid"));
        assertEquals("bschool://tab/mine?from=push", opened.getStringExtra("ddurl"));
    }

    /** The package page's wrapper follows the bus while the page is open, and leaves it when it closes. */
    @Test
    public void packagePageLeavesTheBusWhenItCloses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterMapping.open(from, "bschool://tab/mine?from=push", false);
        ActivityController<WebPackageContainerActivity> page = Robolectric.buildActivity(WebPackageContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        Field field = WebPackageContainerActivity.class.getDeclaredField("fragmentWrapper");
        field.setAccessible(true);
        Object wrapper = field.get(page.get());
        assertTrue(EventBus.getDefault().isRegistered(wrapper));

        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(wrapper));
    }

    private String version(String appId) {
        AvailablePackageInfoBean local = RNPackageAnalyser.getLocalLatestPackageInfo(app, appId);
        return local == null ? "" : local.getPackageInfo().getVersion();
    }

    private static byte[] served(String appId, String version, String path) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/packages", appId, version, path));
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
