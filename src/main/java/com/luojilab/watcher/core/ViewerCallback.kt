package com.luojilab.watcher.core

import androidx.recyclerview.widget.RecyclerView
import com.luojilab.watcher.ImageViewerDialogFragment

/** Told when the viewer's views are made and when a page becomes the current one. */
interface ViewerCallback {
    fun onInit(viewer: ImageViewerDialogFragment)
    /** viewHolder is null while the page is not laid out yet. */
    fun onPageSelected(position: Int, viewHolder: RecyclerView.ViewHolder?)
}
