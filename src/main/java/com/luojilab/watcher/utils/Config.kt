package com.luojilab.watcher.utils

/**
 * Viewer-wide settings. TRANSITION_OFFSET_Y is how far the viewer's content starts below the top
 * of the screen (the status bar, set by the caller before each preview): source views are located
 * on screen, so their y is moved up by it for the enter and exit transitions.
 */
object Config {
    var DEBUG: Boolean = false
    var TRANSITION_OFFSET_Y: Int = 0
}
