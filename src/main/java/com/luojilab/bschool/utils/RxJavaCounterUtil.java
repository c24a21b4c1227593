/*
 * Counts button clicks through a PublishSubject and turns on WebView contents debugging once the
 * click count reaches countNum. When SYB_Config.isDebug is set, nothing is subscribed and clicks
 * are ignored. subscribeToClickEvents must run before the clicks, and disposeSubscribe stops the
 * counting.
 */
package com.luojilab.bschool.utils;

import com.luojilab.bschool.webview.util.TemplateWebView;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Counts clicks and turns on WebView debugging once the count is reached (non-debug builds only).
 */
public class RxJavaCounterUtil {
    private final PublishSubject<Object> clickSubject = PublishSubject.create();
    private final int countNum = 10;
    private Disposable disposabl;

    public void onButtonClicked() {
        clickSubject.onNext(new Object());
    }

    public void subscribeToClickEvents() {
        if (SYB_Config.isDebug) {
            return;
        }
        // scan first emits its seed -1, then 0 for the startWith item, so the n-th click yields n
        // and the tenth click triggers debugging; clicks sent before subscribing are dropped by
        // the PublishSubject.
        disposabl = clickSubject
                .startWith(new Object()) // Emit initial value
                .scan(-1, (total, next) -> total + 1)
                .subscribe(this::onCountChanged);
    }

    private void onCountChanged(Integer count) throws Exception {
        if (count == countNum) {
            TemplateWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * After disposal, further clicks go uncounted until subscribeToClickEvents starts a new count
     * from zero.
     */
    public void disposeSubscribe() {
        if (disposabl != null) {
            disposabl.dispose();
        }
    }

}
