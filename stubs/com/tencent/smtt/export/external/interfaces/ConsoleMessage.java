// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {

    public enum MessageLevel { TIP, LOG, WARNING, ERROR, DEBUG }

    private final android.webkit.ConsoleMessage mMessage;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        mMessage = message;
    }

    public String message() {
        return mMessage.message();
    }

    public MessageLevel messageLevel() {
        return MessageLevel.valueOf(mMessage.messageLevel().name());
    }
}
