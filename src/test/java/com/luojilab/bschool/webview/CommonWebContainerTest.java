package com.luojilab.bschool.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Map;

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

    private static ActivityController<CommonWebActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra(CommonWebActivity.KEY_INTENT_EXTRA_URL, "https://h.example/p");
        ActivityController<CommonWebActivity> controller = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pageCommandReachesTheContainersAdapter() {
        ActivityController<CommonWebActivity> controller = open();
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

    /** A queued answer for a responseId nothing waits for must not stop the rest of the queue. */
    @Test
    public void yyQueueAnswerNobodyWaitsForIsSkipped() throws Exception {
        ActivityController<CommonWebActivity> controller = open();
        try {
            WebView view = findWebView(controller.get().getWindow().getDecorView());
            ShadowWebView page = shadowOf(view);
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
            String queue = new JSONArray()
                    .put(new JSONObject().put("responseId", "JAVA_CB_none"))
                    .put(new JSONObject().put("callbackId", "cb_2")
                            .put("data", "{\"sdkType\":\"action.copy\",\"seqid\":\"10\",\"data\":{\"text\":\"z\"}}"))
                    .toString();
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + Uri.encode(queue)));

            String url = page.getLastLoadedUrl();
            String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
            assertTrue(url, url.startsWith(prefix));
            String answer = StringEscapeUtils.unescapeEcmaScript(url.substring(prefix.length(), url.lastIndexOf("')")));
            assertEquals("cb_2", new JSONObject(answer).getString("responseId"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A clicked link is loaded as given, its encoded separators kept. */
    @Test
    public void clickedLinkLoadsWithItsEncodingKept() {
        ActivityController<CommonWebActivity> controller = open();
        try {
            WebView view = findWebView(controller.get().getWindow().getDecorView());
            String link = "https://h.example/p?next=https%3A%2F%2Fq.example%2F%3Fa%3D1%26b%3D2";
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
            assertEquals(link, shadowOf(view).getLastLoadedUrl());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A page's file input is left to the WebView, not claimed and left unanswered. */
    @Test
    public void fileChooserIsLeftToTheWebView() {
        ActivityController<CommonWebActivity> controller = open();
        try {
            WebView view = findWebView(controller.get().getWindow().getDecorView());
            assertFalse(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> { }, null));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A page's full-screen video takes the page's place, and the page comes back when it ends. */
    @Test
    public void fullScreenVideoTakesThePagesPlaceUntilItEnds() {
        ActivityController<CommonWebActivity> controller = open();
        try {
            WebView view = findWebView(controller.get().getWindow().getDecorView());
            View page = controller.get().findViewById(com.luojilab.bschool.R.id.webview);
            View video = new View(controller.get());

            shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> { });
            assertEquals(View.GONE, page.getVisibility());
            assertTrue(video.isAttachedToWindow());

            shadowOf(view).getWebChromeClient().onHideCustomView();
            assertEquals(View.VISIBLE, page.getVisibility());
            assertNull(video.getParent());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** internal.log.send zips the log folder on a worker and shares it through the app's FileProvider. */
    @Test
    public void logSendSharesTheZippedLogs() throws Exception {
        forgetFileProviderRoots();
        ActivityController<CommonWebActivity> controller = open();
        try {
            shadowOf(findWebView(controller.get().getWindow().getDecorView())).getWebChromeClient().onConsoleMessage(
                    new ConsoleMessage("$$BRIDGE$$:{\"name\":\"internal.log.send\",\"seqid\":\"4\",\"data\":{}}",
                            "p", 1, ConsoleMessage.MessageLevel.TIP));
            Intent share = null;
            for (int i = 0; i < 200 && share == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                share = shadowOf(controller.get()).getNextStartedActivity();
            }
            assertNotNull(share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.luojilab.bschool.fileProvider", zip.getAuthority());
            assertTrue(zip.getPath(), zip.getPath().endsWith("/appLog.zip"));
        } finally {
            controller.pause().stop().destroy();
            forgetFileProviderRoots();
        }
    }

    /** FileProvider keeps each authority's roots for the process, and each test has its own data dir. */
    private static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
