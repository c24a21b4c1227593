/*
 * Keeps one process-wide JssdkUtil, created lazily through the Holder object, whose jssdk field
 * callers set and read.
 */
package com.luojilab.bschool.webview.util

import com.luojilab.web.JSSDK2

class JssdkUtil private constructor() {
    var jssdk: JSSDK2? = null

    private object Holder {
        val INSTANCE = JssdkUtil()
    }

    companion object {

        val instance: JssdkUtil
            get() = JssdkUtil.Holder.INSTANCE
    }
}
