package com.luojilab.dedao.component.router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.luojilab.bschool.ui.scan.CaptureActivity;
import com.luojilab.bschool.webview.CommonWebActivity;
import com.luojilab.gen.router.BaseUiRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UIRouterTest {
    private Application app;

    // The start (CompInit's HostActivator) has registered the generated table of host "base".
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void linkOpensItsActivityWithTypedQueryValuesAndTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", "a1");
        boolean opened = UIRouter.getInstance().openUri(app,
                "bschool://common/web?url=https%3A%2F%2Fh.example%2Fp&pid=42&needMinibar=true&other=x", bundle);

        assertTrue(opened);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h.example/p", intent.getStringExtra("url"));
        assertEquals(42, intent.getIntExtra("pid", 0));
        assertTrue(intent.getBooleanExtra("needMinibar", false));
        assertEquals("a1", intent.getStringExtra("appid"));
        // Only the parameters the table types are copied from the query.
        assertFalse(intent.hasExtra("other"));
        // Started from the application, the screen needs a new task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UIRouter.getInstance().openUri(app, "bschool://common/webview?common_url=https%3A%2F%2Fh.example%2Fq");
        assertEquals("https://h.example/q", shadowOf(app).getNextStartedActivity().getStringExtra("common_url"));
    }

    @Test
    public void routeIsMatchedWhateverTheSchemeAndAnActivityStartsInItsTask() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(UIRouter.getInstance().openUri(from, "igetapp://tools/qr_capture", null));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void everyRouteOfTheTableOpensItsScreen() {
        BaseUiRouter table = new BaseUiRouter();
        table.initMap();
        for (Map.Entry<String, Class> route : table.routeMapper.entrySet()) {
            assertTrue(route.getKey(), UIRouter.getInstance().openUri(app, "bschool://" + route.getKey(), null));
            assertEquals(route.getValue().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unknownRoutesAndHostsWithoutATableOpenNothing() {
        // AccountActivator registers "account", which has no generated table.
        UIRouter.getInstance().registerUI("account");

        assertFalse(UIRouter.getInstance().openUri(app, "bschool://common/router_error"));
        assertFalse(UIRouter.getInstance().openUri(app, "bschool://common/web/extra?url=x"));
        assertFalse(UIRouter.getInstance().openUri(null, "bschool://common/web"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
