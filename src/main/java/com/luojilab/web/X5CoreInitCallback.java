/*
 * Listener with one no-argument completion notification, onCoreInitFinished.
 */
package com.luojilab.web;

public interface X5CoreInitCallback {
    void onCoreInitFinished();
}
