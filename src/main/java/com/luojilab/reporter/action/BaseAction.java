package com.luojilab.reporter.action;

import org.json.JSONObject;

/**
 * An action DDRecorder keeps and reports: it carries the data its time record is made from.
 */
public interface BaseAction {

    void setData(JSONObject data);

    JSONObject getData();
}
