/*
 * Wraps a single int state value in a publicly writable holder.
 */
package com.luojilab.bschool.webview.cache.font.entity;

public class FontZipState {
    public int state;

    public FontZipState(int state) {
        this.state = state;
    }
}
