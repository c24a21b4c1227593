package com.luojilab.watcher.core

import android.view.View
import android.view.ViewGroup

/** Gives the view laid over the pages (indicator, buttons); null for none. */
interface OverlayCustomizer {
    fun provideView(parent: ViewGroup): View?
}
