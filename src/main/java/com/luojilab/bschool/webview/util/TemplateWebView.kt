/*
 * A WrapperWebView built for reuse through WebViewPool; release clears page data and detaches the
 * view so it can later be pooled again.
 */
package com.luojilab.bschool.webview.util

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.luojilab.web.internal.wrapper.WrapperWebView

class TemplateWebView constructor(context: Context, attrs: AttributeSet? = null) :
    WrapperWebView(context, attrs) {

    fun release(){
        // Calls the page's clearData function; the empty callback ignores whatever it returns.
        evaluateJavascript("javascript:clearData()"){}
        (this.parent as ViewGroup?)?.removeView(this)
        this.removeAllViews()
    }

    fun onDestroy() {
        // Hands this view to WebViewPool instead of destroying it.
        WebViewPool.getInstance().recycle(this)
    }

}
