/*
 * Keeps a stack of ready TemplateWebViews so screens can reuse one instead of building a new view.
 * getWebView points a view's MutableContextWrapper at the caller's context. recycle points it back
 * to the application context, then stacks or destroys the view. Call setMaxPoolSize before init,
 * since both init's default count and recycle's cap read maxSize.
 */
package com.luojilab.bschool.webview.util

import android.content.Context
import android.content.MutableContextWrapper
import android.util.Log

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

import java.util.Stack

/**
 * WebView 池管理
 */

class WebViewPool private constructor() {

    /**
     * Last in, first out, so the most recently recycled view is handed out next.
     */
    private val sPool = Stack<TemplateWebView>()

    private val lock = ByteArray(0)

    /**
     * Limits only how many views sit idle; getWebView still builds new views when the stack is
     * empty.
     */
    private var maxSize: Int = 1

    companion object {

        private const val TAG = "WebViewPool"

        @Volatile
        private var instance: WebViewPool? = null

        @Synchronized
        @JvmStatic
        fun getInstance(): WebViewPool {
            return instance ?: synchronized(this) {
                instance ?: WebViewPool().also { instance = it }
            }

        }
    }

    fun setMaxPoolSize(size: Int) {
        synchronized(lock) {
            maxSize = size
        }
    }

    /**
     * Pushes initSize new views without taking the lock; for example, maxSize 3 builds three
     * views.
     */
    fun init(context: Context, initSize: Int = maxSize) {
        var initSize = initSize
        while (initSize-- > 0) {
            val webView = TemplateWebView(MutableContextWrapper(context))
            webView.webChromeClient = WebChromeClient()
            webView.webViewClient = WebViewClient()
            sPool.push(webView)
        }
    }


    fun getWebView(context: Context): TemplateWebView {
        synchronized(lock) {
            val webView: TemplateWebView
            if (sPool.size > 0) {
                webView = sPool.pop()
                Log.d(TAG, "getWebView from pool")
            } else {
                // Views built here get no WebChromeClient or WebViewClient, unlike those from
                // init.
                webView = TemplateWebView(MutableContextWrapper(context))
                Log.d(TAG, "getWebView from create")
            }
            val contextWrapper: MutableContextWrapper
            try {
                // If the view's context is not a MutableContextWrapper, the stack trace is printed
                // and the view is returned unchanged.
                contextWrapper = webView.context as MutableContextWrapper
                contextWrapper.baseContext = context
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

            return webView
        }
    }
    fun recycle(webView: TemplateWebView) {
        // Drops the caller's context so an idle pooled view holds only the application context.
        val contextWrapper = webView.context as MutableContextWrapper
        contextWrapper.baseContext = webView.context.applicationContext
        synchronized(lock) {
            // With maxSize 3 and three views already stacked, a fourth recycled view is destroyed.
            if (sPool.size < maxSize) {
                sPool.push(webView)
            } else {
                webView.destroy()
            }
        }
    }
}
