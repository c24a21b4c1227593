/*
 * Sizes and fills the WebView pool at startup, setting the size first because init's default count
 * reads maxSize.
 */
package com.luojilab.bschool.webview.util

import android.content.Context

class WebViewInit {
    fun initWebViewPool(context: Context) {
        // Uses the CPU count or three, whichever is less: 8 cores gives 3, and 2 cores gives 2.
        val maxSize = Math.min(Runtime.getRuntime().availableProcessors(), 3)
        WebViewPool.getInstance().setMaxPoolSize(maxSize)
        WebViewPool.getInstance().init(context)
    }

    object InstanceHelper {
        val sSingle = WebViewInit()
    }

    companion object {

        val instance: WebViewInit
            get() = InstanceHelper.sSingle
    }

}
