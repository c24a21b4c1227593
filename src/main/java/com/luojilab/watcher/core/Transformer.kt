package com.luojilab.watcher.core

import android.widget.ImageView

/** The view on the calling screen a photo (by its id) opens from and closes to; null for none. */
interface Transformer {
    fun getView(key: Long): ImageView?
}
