package com.luojilab.web.internal.bridge;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责JSSDK和Native直接的交互梳理工作
 */
public class BridgeInterceptImpl implements IBridgeIntercept {
    private static final String TAG = "JSSDK_" + BridgeInterceptImpl.class.getSimpleName();
    /**
     * 2 * 1024 * 1024 = 2,097,152 characters. A command at or above this length is sent through
     * evaluateJavascript instead of loadUrl.
     */
    private static final int URL_MAX_CHARACTER_NUM = 2 * 1024 * 1024;
    private List<IBridgeMessageParser> bridgeMessageParsers;
    /**
     * Keyed by callback id. It holds the JAVA_CB_ ids from doSend, which are removed once
     * answered, and the commonKey fetch callback, which is never removed.
     */
    private Map<String, IBridgeCallBack> responseCallbacks = new HashMap<>();
    /**
     * Handlers looked up by a message's handler name. They are consulted before the general parser
     * list.
     */
    private Map<String, IBridgeMessageParser> messageHandlers = new HashMap<>();
    /**
     * Non-null while outgoing messages must be buffered. dispatchAllStartupMessage sets it to
     * null, and nothing here recreates it, so afterwards every message goes straight out.
     */
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    /**
     * Pre-incremented for each send that has a callback, so the first id uses 1.
     */
    private long uniqueId = 0L;
    /**
     * Map key for the fetch-reply callback. handlerReturnData finds it only if
     * getFunctionFromReturnUrl on the reply URL yields this same string.
     */
    private String commonKey = BridgeUtil.parseFunctionName("javascript:WebViewJavascriptBridge._fetchQueue();");
    /**
     * Only stored and returned here; startupMessage buffering does not consult it.
     */
    private boolean isReady = false;


    /**
     * The list reference is kept as given, so addBridgeMessageParser appends to the caller's list.
     */
    public BridgeInterceptImpl(List<IBridgeMessageParser> bridgeMessageParsers) {
        this.bridgeMessageParsers = bridgeMessageParsers;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void setReady(boolean ready) {
        this.isReady = ready;
    }

    @Override
    public void send(WrapperWebView webView, String data) {
        send(webView, data, null);
    }

    @Override
    public void send(WrapperWebView webView, String data, IBridgeCallBack back) {
        doSend(webView, null, data, back);
    }

    @Override
    public void send(WrapperWebView webView, String handlerName, String data, IBridgeCallBack responseCallback) {
        doSend(webView, handlerName, data, responseCallback);
    }

    @Override
    public boolean interceptLoad(WrapperWebView webView, String url) {
        if (url.startsWith("yy://return/")) { // 如果是返回数据
            handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            flushMessageQueue(webView);
            return true;
        }
        return false;
    }


    /**
     * Every buffered message goes through dispatchMessage, which sends both the old and the new
     * format, including messages queued by queueNewMessage. Later calls do nothing because the
     * list is then null.
     */
    @Override
    public void dispatchAllStartupMessage(WrapperWebView view) {
        if (startupMessage != null) {
            for (BridgeMessage m : startupMessage) {
                dispatchMessage(view, m);
            }
            startupMessage = null;
        }
    }

    /**
     * 处理JS返回来的数据
     */
    private void handlerReturnData(String url) {
        // The callback is looked up but not removed, so the same key can fire on every return URL;
        // an unknown key is ignored.
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        IBridgeCallBack f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        Log.d(TAG, "获取到消息列表: " + data + "functionName=" + functionName + " \ncallback=" + f);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    /**
     * 调用Js获取交互的请求数据，并且在该回调中处理相应的交互
     *
     * @param webView 注入JS的webview
     */
    private void flushMessageQueue(final WrapperWebView webView) {

        // Off the main thread this returns silently, and the page's queue is not fetched.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;

        // The fetch script runs on every call. The callback below is registered only once and
        // stays in the map to handle every later fetch reply.
        webView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");

        if (responseCallbacks.containsKey(commonKey)) return;
        responseCallbacks.put(commonKey, new IBridgeCallBack() {

            @Override
            public void onCallBack(String data) {
                Log.d(TAG, "接收到JsBridge端事件: data=" + data + "\n");
                List<BridgeMessage> list = BridgeMessage.toArrayList(data);
                if (list.size() == 0) return;
                for (int idx = 0; idx < list.size(); ++idx) {
                    final BridgeMessage m = list.get(idx);
                    String responseId = m.getResponseId();
                    // 表示是 以前发送给JS,JS想通过回调告知结果 , 直接找对应MessageHandler的返回结果的Callback
                    if (!TextUtils.isEmpty(responseId)) {
                        IBridgeCallBack f = responseCallbacks.get(responseId);
                        if (f != null) {
                            f.onCallBack(m.getResponseData());
                        }
                        responseCallbacks.remove(responseId);
                    } else {
                        // 表示是JS端主动调过来的
                        final String callbackId = m.getCallbackId();
                        final IBridgeCallBack responseCallback;
                        // With a callbackId, the handler's reply is wrapped as a message whose
                        // responseId equals that id. It is sent back in the old format only.
                        if (!TextUtils.isEmpty(callbackId)) {
                            responseCallback = new IBridgeCallBack() {
                                @Override
                                public void onCallBack(String data) {
                                    BridgeMessage msg = new BridgeMessage();
                                    msg.setResponseId(callbackId);
                                    msg.setResponseData(data);
                                    String jsMsg = msg.toJson();
                                    dispatchMessage(webView, "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", jsMsg);
                                }
                            };
                        } else {
                            // 没有callbackId时使用空回调
                            responseCallback = new IBridgeCallBack() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            };
                        }
                        receiveBridgeMessage(m, responseCallback);
                    }

                }
            }
        });
    }

    @Override
    public void receiveBridgeMessage(BridgeMessage m, IBridgeCallBack responseCallback) {
        // A null callback is replaced with a no-op so parsers can always invoke it.
        if (responseCallback == null) {
            responseCallback = new IBridgeCallBack() {
                @Override
                public void onCallBack(String data) {

                }
            };
        }

        final String handlerName = m.getHandlerName();

        // A handler registered under the name takes precedence. If the name is empty or
        // unregistered, the message falls through to the parser list.
        if (!TextUtils.isEmpty(handlerName)) {
            IBridgeMessageParser parser = messageHandlers.get(handlerName);
            if (parser != null) {
                parser.parseCommand(m.getData(), responseCallback);
                return;
            }
        }

        // With no parser list, an unmatched message is dropped without any reply.
        if (bridgeMessageParsers != null) {
            parseCommand(responseCallback, m);
        }
    }


    /**
     * Parsers are tried in list order, and the first one returning true stops the loop. If none
     * claims the message, the callback receives error 1002 carrying the raw data.
     */
    private void parseCommand(IBridgeCallBack responseCallback, BridgeMessage m) {
        for (IBridgeMessageParser parser : bridgeMessageParsers) {
            if (parser.parseCommand(m.getData(), responseCallback)) {
                return;
            }
        }
        responseCallback.onCallBack(CommandResult.createError(1002, "====没有找到对应处理方法====" + m.getData()).toJson());
        Log.e(TAG, "====没有找到对应处理方法====" + m.getData());

    }

    /**
     * Each message is injected twice: once as the old bridge JSON, and once as the name/data
     * object for the new entry point.
     */
    private void dispatchMessage(WrapperWebView webView, BridgeMessage message) {
        String messageJson = message.toJson();
        dispatchMessage(webView, "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        //同时支持新的dispatchMessage
        dispatchNewMessage(webView, message);
    }

    /**
     * 新格式
     */
    public void dispatchNewMessage(WrapperWebView webView, BridgeMessage message) {
        // Builds {"name": handler, "data": parsed data}. With org.json, putting a null handler
        // name omits the "name" key. Any exception is printed and the message is dropped.
        try {
            JSONObject object = new JSONObject();
            object.put("name", message.getHandlerName());
            Object data = parseRawObject(message.getData());
            object.put("data", data);
            dispatchMessage(webView, "javascript:window.IGetJSBridge.handleMessageFromNative('%s');", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null becomes an empty string. Text that parses as a JSON object is nested as an object;
     * anything else, for example "[1,2]" or "hi", stays a plain string, since only JSONObject
     * parsing is tried.
     */
    private Object parseRawObject(String rawData) {
        if (rawData == null) {
            return "";
        }
        try {
            return new JSONObject(rawData);
        } catch (Exception e) {
            return rawData;
        }
    }

    @Override
    public void dispatchMessage(final WrapperWebView webView, final String key, String messageJSON) {

        //这里遇到\符号会被转义。
        messageJSON = messageJSON.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Then puts a backslash before each quote whose previous character is not a backslash. For
        // example, {"a":1} becomes {\"a\":1}. The quotes handled in the step above are preceded by
        // a backslash, so they stay as they are, and the text survives the single-quoted JS
        // literal.
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        final String javascriptCommand = String.format(key, messageJSON);

        // Off the main thread nothing is injected; the command is only logged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            int len = javascriptCommand.length();
            if (len >= URL_MAX_CHARACTER_NUM) {
                webView.evaluateJavascript(javascriptCommand, null);
            } else {
                webView.loadUrl(javascriptCommand);
            }
        }
        Log.i(TAG, "invoke js:" + key + ",message:" + messageJSON);
    }

    /**
     * Uses the same escaping as dispatchMessage but always uses evaluateJavascript, whatever the
     * length, and only on the main thread.
     */
    public void evaluateJavascript(final WrapperWebView webView, final String key, String messageJSON) {

        //这里遇到\符号会被转义。
        messageJSON = messageJSON.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        final String javascriptCommand = String.format(key, messageJSON);

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            webView.evaluateJavascript(javascriptCommand, null);
        }
        Log.i(TAG, "invoke js:" + key + ",message:" + messageJSON);
    }

    @Override
    public void addBridgeMessageParser(IBridgeMessageParser parser) {
        if (bridgeMessageParsers == null) {
            bridgeMessageParsers = new ArrayList<>();
        }
        this.bridgeMessageParsers.add(parser);
    }

    /**
     * A null handler is ignored. Registering the same name again replaces the earlier handler.
     */
    public void registerHandler(String handlerName, IBridgeMessageParser handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Empty data leaves the message's data unset. A callback gets an id such as JAVA_CB_3_1520,
     * built from the counter and the thread's CPU time in ms, and is stored so a reply with that
     * responseId finds it.
     */
    private void doSend(WrapperWebView webView, String handlerName, String data, IBridgeCallBack responseCallback) {
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (responseCallback != null) {
            String callbackStr = String.format("JAVA_CB_%s", ++uniqueId + ("_" + SystemClock.currentThreadTimeMillis()));
            responseCallbacks.put(callbackStr, responseCallback);
            message.setCallbackId(callbackStr);

        }

        if (!TextUtils.isEmpty(handlerName)) {
            //说明是发给JS的主动事件申请
            message.setHandlerName(handlerName);
        }
        queueMessage(webView, message);
    }


    /**
     * 新格式
     */
    @Override
    public void sendNew(WrapperWebView webView, String handlerName, String data) {
        // Sends in the new format with no reply callback, buffered like old-format sends until
        // startup messages are flushed.
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            //说明是发给JS的主动事件申请
            message.setHandlerName(handlerName);
        }
        queueNewMessage(webView, message);
    }

    /**
     * 不经过消息队列，直接通过evaluateJavascript发送新格式消息
     */
    @Override
    public void sendNewInJs(WrapperWebView webView, String handlerName, String data) {
        // Ignores startupMessage, so the message is evaluated immediately, even before
        // dispatchAllStartupMessage, provided this runs on the main thread.
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            //说明是发给JS的主动事件申请
            message.setHandlerName(handlerName);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("name", message.getHandlerName());
            Object dataObject = parseRawObject(message.getData());
            object.put("data", dataObject);
            evaluateJavascript(webView, "javascript:window.IGetJSBridge.handleMessageFromNative('%s');", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffers the message while startup is pending; otherwise it sends both formats at once.
     */
    private void queueMessage(WrapperWebView webView, BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(webView, message);
        }
    }

    /**
     * js未完成注册bridge，先存储消息
     */
    public void queueNewMessage(WrapperWebView webView, BridgeMessage message) {
        // Shares the old-format buffer. After the flush it sends only the new format.
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchNewMessage(webView, message);
        }
    }
}
