// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {

    private final android.webkit.JsPromptResult mResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mResult = result;
    }

    public void confirm(String result) {
        mResult.confirm(result);
    }
}
