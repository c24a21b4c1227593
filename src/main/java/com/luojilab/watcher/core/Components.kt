package com.luojilab.watcher.core

/**
 * The parts of the viewer being shown. ImageViewerBuilder.show() sets them, which turns working
 * on; the dialog reads them (also after it is re-created) and release() clears them when it goes,
 * so loaders start no request for a viewer that is gone. Each show() starts a new session: a
 * viewer still closing releases nothing of the next one.
 */
object Components {
    val working: Boolean
        get() = imageLoader != null
    var imageLoader: ImageLoader? = null
        private set
    var dataProvider: DataProvider? = null
        private set
    var transformer: Transformer? = null
        private set
    var overlayCustomizer: OverlayCustomizer? = null
        private set
    var viewerCallback: ViewerCallback? = null
        private set
    var initIndex: Int = 0
        private set
    var session: Int = 0
        private set

    fun apply(
        imageLoader: ImageLoader, dataProvider: DataProvider, transformer: Transformer, initIndex: Int,
        overlayCustomizer: OverlayCustomizer?, viewerCallback: ViewerCallback?
    ) {
        this.imageLoader = imageLoader
        this.dataProvider = dataProvider
        this.transformer = transformer
        this.initIndex = initIndex
        this.overlayCustomizer = overlayCustomizer
        this.viewerCallback = viewerCallback
        session++
    }

    fun release(session: Int) {
        if (session != this.session) return
        imageLoader = null
        dataProvider = null
        transformer = null
        overlayCustomizer = null
        viewerCallback = null
        initIndex = 0
    }
}
