package com.luojilab.watcher.core

/**
 * Supplies the photos the viewer pages through: the first pages, then more after the last page or
 * before the first one when the user reaches it (the callback gets the new photos, none if empty).
 */
interface DataProvider {
    fun loadInitial(): List<Photo>
    fun loadAfter(key: Long, callback: (List<Photo>) -> Unit)
    fun loadBefore(key: Long, callback: (List<Photo>) -> Unit)
}
