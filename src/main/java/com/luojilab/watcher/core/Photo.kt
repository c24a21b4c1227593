package com.luojilab.watcher.core

/**
 * One picture the viewer pages through: a stable id (transitions and views are found by it) and
 * whether it is shown subsampled (very large images).
 */
interface Photo {
    fun id(): Long
    fun subsampling(): Boolean
}
