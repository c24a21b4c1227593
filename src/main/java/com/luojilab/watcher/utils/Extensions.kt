/*
 * Extensions for inflating child views, searching view trees by keyed tag, lifecycle-destroy
 * callbacks and debug logging.
 */
package com.luojilab.watcher.utils

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

fun ViewGroup.inflate(resId: Int): View {
    // False uses the parent only for layout params, so callers add the view themselves.
    return LayoutInflater.from(context).inflate(resId, this, false)
}

fun ViewGroup.findViewWithKeyTag(key: Int, tag: Any): View? {
    forEach {
        if (it.getTag(key) == tag) {
            return it
        }
        if (it is ViewGroup) {
            // A null subtree result moves on to the next sibling, so the first depth-first match
            // wins; the receiver's own tag is never checked.
            return it.findViewWithKeyTag(key, tag) ?: return@forEach
        }
        return@forEach
    }
    return null
}

fun LifecycleOwner.onDestroy(callback: () -> Unit) = lifecycle.addObserver(object : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = callback()
})

fun Any.log(tag: String = "test", block: () -> String) {
    // The message block is built only when Config.DEBUG holds.
    if (Config.DEBUG) {
        Log.e(tag, block())
    }
}
