package com.luojilab.reporter.action;

/**
 * App lifecycle action: the app starts, goes to the background, comes back, exits.
 */
public interface AppAction extends BaseAction {

    void appInit();

    void foregroundToBackground();

    void backgroundToForeground();

    void exit();
}
