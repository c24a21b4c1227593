package com.luojilab.bschool.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's web container (route common/web) loads its page, and a bridge command the page sends
 * reaches the adapter the container registers (JsActionAdapter's action.copy).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebContainerTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageCommandReachesTheContainersAdapter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra(CommonWebActivity.KEY_INTENT_EXTRA_URL, "https://h.example/p");
        ActivityController<CommonWebActivity> controller = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            ShadowWebView page = shadowOf(findWebView(controller.get().getWindow().getDecorView()));
            assertEquals("https://h.example/p", page.getLastLoadedUrl());

            page.getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                    "$$BRIDGE$$:{\"name\":\"action.copy\",\"seqid\":\"3\",\"data\":{\"text\":\"abc\"}}",
                    "p", 1, ConsoleMessage.MessageLevel.TIP));
            shadowOf(Looper.getMainLooper()).idle();

            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("abc", clipboard.getText().toString());
            assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:window.IGetJSBridge.handleCallback("));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
