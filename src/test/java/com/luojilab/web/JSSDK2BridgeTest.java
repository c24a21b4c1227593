package com.luojilab.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.ConsoleMessage;

import com.google.gson.JsonObject;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Drives JSSDK2 the way a page does: console "$$BRIDGE$$:" messages and the yy:// queue reach the
 * system WebView's clients, and the answers are read from the javascript: URLs the container loads.
 */
@RunWith(RobolectricTestRunner.class)
public class JSSDK2BridgeTest {

    public static class EchoAdapter {
        @JsFuncObserver(funcName = "test.echo", desc = "echo")
        public CommandListener echo = new CommandListener() {
            @Override
            public CommandResult invoked(JSONObject argv, String seqId) {
                CommandResult result = CommandResult.createSuccess();
                result.put("echo", argv.optString("text"));
                return result;
            }
        };
    }

    private android.webkit.WebView systemView;
    private ShadowWebView shadow;
    private JSSDK2 jssdk;

    @Before
    public void setUp() {
        WrapperWebView webView = new WrapperWebView(RuntimeEnvironment.getApplication());
        jssdk = new JSSDK2.Builder(RuntimeEnvironment.getApplication(), webView).setConfig(new Config("2.1.0")).build();
        jssdk.observeByAdapter(new EchoAdapter());
        systemView = (android.webkit.WebView) webView.getChildAt(0);
        shadow = shadowOf(systemView);
    }

    private void console(String message) {
        shadow.getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, "page.html", 1, ConsoleMessage.MessageLevel.TIP));
    }

    /** The JSON argument of the last javascript: call, read as the page reads its '...' string literal. */
    private JSONObject lastCallArgument(String function) throws Exception {
        String url = shadow.getLastLoadedUrl();
        String prefix = "javascript:" + function + "('";
        assertTrue(url, url.startsWith(prefix));
        String literal = url.substring(prefix.length(), url.lastIndexOf("')"));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            text.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return new JSONObject(text.toString());
    }

    @Test
    public void consoleCommandAnswersThePageCallback() throws Exception {
        console("$$BRIDGE$$:{\"name\":\"test.echo\",\"seqid\":\"7\",\"data\":{\"text\":\"hi\"}}");

        JSONObject result = lastCallArgument("window.IGetJSBridge.handleCallback");
        assertEquals("7", result.getString("seqid"));
        assertEquals("test.echo", result.getString("name"));
        assertEquals("hi", result.getJSONObject("data").getString("echo"));
    }

    @Test
    public void unknownCommandGetsUnsupportedError() throws Exception {
        console("$$BRIDGE$$:{\"name\":\"no.such.command\",\"seqid\":\"8\",\"data\":{}}");

        JSONObject result = lastCallArgument("window.IGetJSBridge.handleCallback");
        assertEquals(1002, result.getInt("status_code"));
    }

    @Test
    public void yyQueueIsFetchedAndAnsweredByCallbackId() throws Exception {
        android.webkit.WebViewClient client = shadow.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(systemView, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadow.getLastLoadedUrl());

        JSONObject message = new JSONObject()
                .put("callbackId", "cb_1")
                .put("data", "{\"sdkType\":\"test.echo\",\"seqid\":\"9\",\"data\":{\"text\":\"yo\"}}");
        String queue = new JSONArray().put(message).toString();
        assertTrue(client.shouldOverrideUrlLoading(systemView, "yy://return/_fetchQueue/" + Uri.encode(queue)));

        JSONObject answer = lastCallArgument("WebViewJavascriptBridge._handleMessageFromNative");
        assertEquals("cb_1", answer.getString("responseId"));
        JSONObject result = new JSONObject(answer.getString("responseData"));
        assertEquals("test.echo", result.getString("sdkType"));
        assertEquals("yo", result.getJSONObject("data").getString("echo"));
    }

    @Test
    public void eventsWaitUntilThePageSaysReady() throws Exception {
        String event = JSSDK2.JS_EVENT_HANDLER + "({\"method\":\"agent.show\",\"data\":{\"n\":1}})";
        jssdk.loadUrl(event);
        assertEquals(event, shadow.getLastLoadedUrl());

        console("$$BRIDGE$$:{\"name\":\"internal.ready\",\"seqid\":\"1\",\"data\":{}}");

        JSONObject message = lastCallArgument("window.IGetJSBridge.handleMessageFromNative");
        assertEquals("agent.show", message.getString("name"));
        assertEquals(1, message.getJSONObject("data").getInt("n"));
    }

    @Test
    public void eventTextWithQuotesAndALineBreakReachesThePageIntact() throws Exception {
        String text = "it's \"new\"\nsecond line";
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        jssdk.loadUrl(JsHandler.genJsCall(JsHandler.WEBVIEW_EVENT_RECEIVE, data));

        String url = shadow.getLastLoadedUrl();
        String prefix = "javascript:window.JavascriptEventHandler('";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        String literal = url.substring(prefix.length(), url.length() - "')".length());
        JSONObject event = new JSONObject(StringEscapeUtils.unescapeEcmaScript(literal));
        assertEquals(JsHandler.WEBVIEW_EVENT_RECEIVE, event.getString("method"));
        assertEquals(text, event.getJSONObject("data").getString("text"));
        assertEquals(1, event.getJSONObject("data").length());

        // The same event also reaches pages on the newer bridge once they are ready.
        console("$$BRIDGE$$:{\"name\":\"internal.ready\",\"seqid\":\"1\",\"data\":{}}");
        String call = "javascript:window.IGetJSBridge.handleMessageFromNative('";
        String sent = shadow.getLastLoadedUrl();
        assertTrue(sent, sent.startsWith(call));
        JSONObject message = new JSONObject(StringEscapeUtils.unescapeEcmaScript(sent.substring(call.length(), sent.lastIndexOf("')"))));
        assertEquals(text, message.getJSONObject("data").getString("text"));
    }

    @Test
    public void finishedPageGetsTheBridgeScript() {
        shadow.getWebViewClient().onPageFinished(systemView, "https://page.example/index.html");

        String url = shadow.getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:"));
        assertTrue(url.contains("window.IGetJSBridge"));
    }
}
