package com.luojilab.matisse.listener;

/**
 * Listener an app registers on the shared engine (AlbumAcquireUtils.registerLoadListener) to hear
 * about image loads.
 */
public interface LoadListener {
}
