package com.luojilab.common.reporter.vod;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Study behaviour records (play progress and the like) from the app and from H5 pages. Each record
 * goes into ActionPostManager's disk queue, which sends the batches to the study-progress report.
 */
public class BehaviorReporter {

    public static BehaviorReporter getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final BehaviorReporter INSTANCE = new BehaviorReporter();
    }

    private BehaviorReporter() {
    }

    /**
     * A record made by the app, already carrying its action_time and source.
     */
    public void postAction(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ActionPostManager.getInstance().actionPost(data);
    }

    /**
     * A record from an H5 page (biz.reporter.behavior.record); it is tagged with source "H5".
     * Text that is not a JSON object throws JSONException.
     */
    public void postActionByH5(String payload) throws JSONException {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        JSONObject record = new JSONObject(payload);
        if (!record.has("source")) {
            record.put("source", "H5");
        }
        ActionPostManager.getInstance().actionPost(record.toString());
    }
}
