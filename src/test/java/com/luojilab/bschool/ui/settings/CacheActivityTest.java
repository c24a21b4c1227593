package com.luojilab.bschool.ui.settings;

import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.luojilab.bschool.R;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.dedao.component.router.ui.UIRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The cache screen: sizes of the three caches and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {

    private Application app;
    private File pictures;
    private File media;
    private File web;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SYB_Config.initPaths(app);
        pictures = new File(SYB_Config.CACHE_OTHERS);
        media = VolcPlayerInit.cacheDir(app);
        web = new File(app.getCacheDir(), "WebView/Default/HTTP Cache/Cache_Data");
        write(new File(pictures, "a.jpg"), 2048);
        write(new File(pictures, "posters/b.png"), 1024);
        write(new File(media, "v/seg1.ts"), 3 * 1024 * 1024);
        write(new File(web, "f_000001"), 100);
        UIRouter.getInstance().registerUI("base");
    }

    @After
    public void tearDown() {
        UIRouter.getInstance().unregisterUI("base");
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    private CacheActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UIRouter.getInstance().openUri(from, "bschool://cache/clear", null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CacheActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sizesShowAndClearingAllEmptiesEveryCache() throws Exception {
        CacheActivity activity = open();
        waitFor(() -> !text(activity, R.id.tv_media_size).isEmpty());
        assertEquals("3.00KB", text(activity, R.id.tv_pic_size));
        assertEquals("3.00MB", text(activity, R.id.tv_media_size));
        assertEquals("100.00B", text(activity, R.id.tv_sys_size));
        assertTrue(activity.findViewById(R.id.btn_clear_all).isEnabled());

        activity.findViewById(R.id.btn_clear_all).performClick();
        waitFor(() -> "0B".equals(text(activity, R.id.tv_media_size)));
        assertEquals("0B", text(activity, R.id.tv_pic_size));
        assertEquals("0B", text(activity, R.id.tv_sys_size));
        // Files go; folders stay, empty.
        assertFalse(new File(pictures, "a.jpg").exists());
        assertEquals(0, new File(pictures, "posters").list().length);
        assertFalse(new File(media, "v/seg1.ts").exists());
        assertFalse(activity.findViewById(R.id.btn_clear_all).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_clear_pic).isEnabled());
    }

    @Test
    public void clearingOneCacheLeavesTheOthers() throws Exception {
        CacheActivity activity = open();
        waitFor(() -> !text(activity, R.id.tv_pic_size).isEmpty());

        activity.findViewById(R.id.btn_clear_pic).performClick();
        waitFor(() -> "0B".equals(text(activity, R.id.tv_pic_size)));
        assertFalse(new File(pictures, "a.jpg").exists());
        assertEquals("3.00MB", text(activity, R.id.tv_media_size));
        assertTrue(activity.findViewById(R.id.btn_clear_media).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_clear_all).isEnabled());
    }
}
