/*
 * Adapts the AppAction interface to DDRecorder: each lifecycle callback forwards to the matching
 * method on the DDRecorder singleton, while setData and getData only hold a JSONObject for other
 * code to read.
 */
package com.luojilab.reporter.recorder;

import com.luojilab.reporter.action.AppAction;

import org.json.JSONObject;

public class AppActionImpl implements AppAction {
    /**
     * App 相关数据
     */
    private JSONObject data;

    @Override
    public void appInit() {
        DDRecorder.getInstance().appInit();
    }

    @Override
    public void foregroundToBackground() {
        DDRecorder.getInstance().toBackground();
    }

    @Override
    public void backgroundToForeground() {
        DDRecorder.getInstance().toForeground();
    }

    @Override
    public void exit() {
        DDRecorder.getInstance().exit();
    }

    @Override
    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return data;
    }
}
