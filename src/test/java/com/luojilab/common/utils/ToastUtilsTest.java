package com.luojilab.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
    }

    private static String shownText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTextAndStringResources() {
        ToastUtils.showToastWithApplicationContext("已保存");
        assertEquals("已保存", shownText());

        ToastUtils.showToastWithApplicationContext(com.luojilab.common.R.string.common_status_empty);
        assertEquals(app.getString(com.luojilab.common.R.string.common_status_empty), shownText());
    }

    @Test
    public void emptyTextShowsNothing() {
        ToastUtil.show("");
        ToastUtils.showToastWithApplicationContext((String) null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.show("上传失败"));
        worker.start();
        worker.join();
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传失败", shownText());
    }
}
