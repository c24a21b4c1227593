/*
 * Sends VIP reports only at fixed steps. recorder turns position over duration into a percent and
 * reports at each multiple of audio_video_config_step. liveRecorder reports when the corrected
 * clock's minute is a multiple of live_config_step, after a random delay on the main thread. Both
 * build their resource part through createResourceBean, which reads an audio or video bean from
 * the input JSON. Each also keeps a marker on the singleton so that repeated calls inside one step
 * send only once.
 */
package com.luojilab.reporter.point;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.JsonHelper;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.RPointReporter;
import com.luojilab.reporter.bean.ReportAudioBean;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.data.DataConverter;
import com.luojilab.reporter.reporter.bean.RPointBean;
import com.luojilab.reporter.reporter.bean.ReportBean;
import com.luojilab.reporter.reporter.bean.ResourceBean;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPointActionRecorder {

    private static volatile VipPointActionRecorder instance;
    private String type;
    /**
     * Bound to the main looper, so delayed live reports run on the main thread whichever thread
     * called liveRecorder.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 每隔xx行为上报一次
    public static int audio_video_config_step = 10;
    /**
     * Public and non-final, so other code may change either step; recorder and liveRecorder read
     * them on every call.
     */
    public static int live_config_step = 5;

    /**
     * -1 means armed. For liveTemp, 0 means a report was already sent for the current matching step,
     * and a percent equal to lastReportedPercent is not sent again, so repeated calls within a step stay silent.
     */
    private int liveTemp = -1;
    private int lastReportedPercent = -1;

    private VipPointActionRecorder() {

    }

    public static VipPointActionRecorder getInstance() {
        if (instance == null) {
            synchronized (VipPointActionRecorder.class) {
                if (instance == null) {
                    instance = new VipPointActionRecorder();
                }
            }
        }
        return instance;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Example with live_config_step 5: a call at 10:35 finds rest 0 and liveTemp -1, so it sends
     * and sets liveTemp to 0. Later calls during 10:35 return early, and a call at 10:36 has rest
     * 1 and rearms liveTemp. The hour is read only for the log line.
     */
    public void liveRecorder(final JSONObject data) throws Exception {
        if (data == null)
            return;
        ResourceBean resourceBean;
        RPointBean rPointBean;
        Log.e("VipPoint", "-----------live-----------");

        //当前时钟
        Date now = new Date(TimeCorrection.getTimeMills());
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        int hour = c.get(Calendar.HOUR_OF_DAY);//24小时
        int mins = c.get(Calendar.MINUTE);
        // 每隔live_config_step分钟上报一次
        int rest = mins % live_config_step;
        Log.e("VipPoint", "-----------" + rest + "-----------" + hour + ":" + mins + "-----------");

        if (rest != 0) {
            liveTemp = -1;
            return;
        }

        if (liveTemp == 0) {
            return;
        }
        // rest is 0 on this path, so this stores 0 and marks the current step as reported.
        liveTemp = rest;

        resourceBean = createResourceBean(data);

        rPointBean = new RPointBean();
        rPointBean.setExtra("");
        rPointBean.setTimestamp(TimeCorrection.getTimeMills());
        // The value is the corrected current time rather than a progress figure, and the interval
        // sent is the step in minutes.
        rPointBean.setValue(TimeCorrection.getTime());
        rPointBean.setMethod(1);
        rPointBean.setInterval(live_config_step);
        rPointBean.setModel(2);

        try {
            final JSONObject payload = new JSONObject();
            String resourceJson = CoreUtils.bean2Json(resourceBean).toString();
            String rpointJson = CoreUtils.bean2Json(rPointBean).toString();
            JSONObject resource = new JSONObject(resourceJson);
            JSONObject rpoint = new JSONObject(rpointJson);
            payload.put("resource", resource);
            payload.put("rpoint", rpoint);
            // 延迟随机秒数上报
            long delaySeconds = (long) (Math.random() * 60 * live_config_step + 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RPointReporter.getInstance().postVipAction(payload);
                }
            }, delaySeconds * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * flag is the position and duration the length, in the same unit; a duration of zero or less
     * returns before dividing. Example: flag 45 and duration 50 give index 0.9, percent 90 and
     * rest 0, so 90 is sent unless it was the last percent sent. Flag 99 and duration 100 give
     * 0.99, which is raised to 1 so the end is reported as 100.
     */
    public void recorder(JSONObject data, int flag, int duration) {
        if (data == null)
            return;
        ResourceBean resourceBean;
        RPointBean rPointBean;
        if (duration <= 0) {
            return;
        }
        double index = flag / (duration * 1d);
        if (index > 0.98) {
            index = 1;
        }
        double percent = index * 100;

        // Casting to int drops the fraction, so only the whole part of percent decides whether the
        // call sits on a step.
        int rest = (int) percent % audio_video_config_step;
        Log.e("VipPoint", "-----------" + rest + "-----------" + index + "-----------");
        // Leaving a step boundary rearms the duplicate check, so reaching the same percent again
        // later, for example after seeking back, reports again.
        if (rest != 0) {
            lastReportedPercent = -1;
            return;
        }
        if (lastReportedPercent == (int) percent) {
            return;
        }
        lastReportedPercent = (int) percent;
        resourceBean = createResourceBean(data);

        rPointBean = new RPointBean();
        rPointBean.setExtra("");
        rPointBean.setTimestamp(TimeCorrection.getTimeMills());
        rPointBean.setValue(percent);
        rPointBean.setMethod(2);
        rPointBean.setInterval(audio_video_config_step);
        rPointBean.setModel(2);

        try {
            String resourceJson = CoreUtils.bean2Json(resourceBean).toString();
            String rpointJson = CoreUtils.bean2Json(rPointBean).toString();
            JSONObject payload = new JSONObject();
            JSONObject resource = new JSONObject(resourceJson);
            JSONObject rpoint = new JSONObject(rpointJson);
            payload.put("resource", resource);
            payload.put("rpoint", rpoint);
            RPointReporter.getInstance().postVipAction(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When the input's "type" is "audio", the "bean" string is read as a ReportAudioBean and
     * merged by DataConverter.getAudioReportBean with an optional "resourceBean" string, which is
     * passed as null when empty. Any other type reads "bean" as a VideoReporterDataBean. Either
     * way the six item and product fields are copied and the current user id is added.
     */
    private ResourceBean createResourceBean(JSONObject data) {
        ResourceBean resourceBean = new ResourceBean();

        if (JsonHelper.JSON_String(data, "type").equals("audio")) {
            String audioBean = JsonHelper.JSON_String(data, "bean");
            ReportAudioBean audio = CoreUtils.json2Bean(audioBean, ReportAudioBean.class);

            String resource = JsonHelper.JSON_String(data, "resourceBean");
            ResourceBean parsedResourceBean = TextUtils.isEmpty(resource) ? null : CoreUtils.json2Bean(JsonHelper.JSON_String(data, "resourceBean"), ResourceBean.class);
            ReportBean reportBean = DataConverter.getAudioReportBean(parsedResourceBean, audio);

            resourceBean.setBase_item_type(reportBean.base_item_type);
            resourceBean.setBase_item_id(reportBean.base_item_id);
            resourceBean.setMain_item_type(reportBean.main_item_type);
            resourceBean.setMain_item_id(reportBean.main_item_id);
            resourceBean.setProduct_id(reportBean.product_id);
            resourceBean.setProduct_type(reportBean.product_type);
            resourceBean.setUser_id(AccountUtils.getInstance().getUserId());

        } else {
            String videoBean = JsonHelper.JSON_String(data, "bean");
            VideoReporterDataBean video = CoreUtils.json2Bean(videoBean, VideoReporterDataBean.class);

            resourceBean.setBase_item_type(video.base_item_type);
            resourceBean.setBase_item_id(video.base_item_id);
            resourceBean.setMain_item_type(video.main_item_type);
            resourceBean.setMain_item_id(video.main_item_id);
            resourceBean.setProduct_id(video.product_id);
            resourceBean.setProduct_type(video.product_type);
            resourceBean.setUser_id(AccountUtils.getInstance().getUserId());

        }
        return resourceBean;
    }
}
