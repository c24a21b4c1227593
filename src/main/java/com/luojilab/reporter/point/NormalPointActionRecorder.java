/*
 * Turns a JSON progress string into a normal (non-VIP) report. The singleton's recorder method
 * reads product and item fields from the string and builds a ResourceBean and an RPointBean from
 * them. Both are nested as "resource" and "rpoint" in one JSONObject, which is passed to
 * RPointReporter.postNormalAction. No state is kept between calls.
 */
package com.luojilab.reporter.point;

import android.text.TextUtils;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.JsonHelper;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.RPointReporter;
import com.luojilab.reporter.reporter.bean.RPointBean;
import com.luojilab.reporter.reporter.bean.ResourceBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPointActionRecorder {

    private static volatile NormalPointActionRecorder instance;

    private NormalPointActionRecorder() {

    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static NormalPointActionRecorder getInstance() {
        if (instance == null) {
            synchronized (NormalPointActionRecorder.class) {
                if (instance == null) {
                    instance = new NormalPointActionRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty input returns without reporting. Malformed JSON makes the JSONObject
     * constructor throw, and that JSONException leaves the method. JSONExceptions thrown later,
     * while building the payload, are instead caught and printed.
     */
    public void recorder(String data) throws Exception {
        if(TextUtils.isEmpty(data))
            return;
        JSONObject jsonObject = new JSONObject(data);
        float progress = JsonHelper.JSON_float(jsonObject,"progress");
        long productId = JsonHelper.JSON_long(jsonObject,"product_id");
        int productType = JsonHelper.JSON_int(jsonObject,"product_type");
        String mainItemId = JsonHelper.JSON_String(jsonObject,"main_item_id");
        String mainItemType = JsonHelper.JSON_String(jsonObject,"main_item_type");
        String baseItemId = JsonHelper.JSON_String(jsonObject,"base_item_id");
        String baseItemType = JsonHelper.JSON_String(jsonObject,"base_item_type");

        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setProduct_id(productId);
        resourceBean.setProduct_type(productType);
        resourceBean.setMain_item_type(mainItemType);
        resourceBean.setMain_item_id(mainItemId);
        resourceBean.setBase_item_type(baseItemType);
        resourceBean.setBase_item_id(baseItemId);
        resourceBean.setUser_id(AccountUtils.getInstance().getUserId());
        RPointBean rPointBean = new RPointBean();
        //非vip上报
        rPointBean.setExtra("");
        // The record's value is the raw progress from the input. Method 0 and model 1 set these
        // records apart from the VIP ones, which use method 1 or 2 and model 2.
        rPointBean.setTimestamp(TimeCorrection.getTimeMills());
        rPointBean.setValue(progress);
        rPointBean.setMethod(0);
        //interval不需要
        rPointBean.setInterval(0);
        rPointBean.setModel(1);

        try {
            String resourceJson = CoreUtils.bean2Json(resourceBean).toString();
            String rpointJson = CoreUtils.bean2Json(rPointBean).toString();
            JSONObject payload = new JSONObject();
            JSONObject resource = new JSONObject(resourceJson);
            JSONObject rpoint = new JSONObject(rpointJson);
            payload.put("resource", resource);
            payload.put("rpoint", rpoint);
            RPointReporter.getInstance().postNormalAction(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
