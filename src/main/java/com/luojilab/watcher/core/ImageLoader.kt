package com.luojilab.watcher.core

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luojilab.subscaleview.SubsamplingScaleImageView

/**
 * Fills a page's view with the photo: a zoomable ImageView for ordinary photos, a subsampling view
 * for photos whose subsampling() is true.
 */
interface ImageLoader {
    fun load(view: ImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
    fun load(subsamplingView: SubsamplingScaleImageView, data: Photo, viewHolder: RecyclerView.ViewHolder)
}
