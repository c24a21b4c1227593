package com.luojilab.reporter.data;

import android.text.TextUtils;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.JsonHelper;
import com.luojilab.reporter.SourceTimeReporter;
import com.luojilab.reporter.action.AppAction;
import com.luojilab.reporter.action.BaseAction;
import com.luojilab.reporter.action.MediaAction;
import com.luojilab.reporter.bean.ReportAudioBean;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.constant.ReportConstants;
import com.luojilab.reporter.recorder.DDRecorder;
import com.luojilab.reporter.reporter.bean.ExtraBean;
import com.luojilab.reporter.reporter.bean.ReportBean;
import com.luojilab.reporter.reporter.bean.ResourceBean;
import com.luojilab.reporter.reporter.bean.TimeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a recorded action and its time span into a JSON report and hands it to
 * SourceTimeReporter.post, then returns a log message. The converter method dispatches on the
 * action class. An AppAction goes to postAppData. A MediaAction is split by its "type" field into
 * an audio path (getAudioReportBean) and a video path (getVideoReportBean), and both paths end in
 * postMediaData. Posting happens only for a valid positive span, but the log message is built
 * either way. All methods are static and share no state.
 */
public class DataConverter {

    /**
     * Returns "" for actions that are neither AppAction nor MediaAction, and for a MediaAction
     * whose data is null. otherTime appears only in the log text, shown as "RunTimer" when empty.
     * For example, startTime 1000 and endTime 4000 post the scope "1000-4000".
     */
    public static String converter(BaseAction action, String method, long startTime, long endTime, String otherTime) {
        String logMsg = "";
        if (action instanceof AppAction) {
            logMsg = "App生命周期：" + action.getData().toString();
            // Skips posting unless both times are positive and the span is non-empty. For example,
            // 0 to 4000 or 5000 to 5000 posts nothing.
            if (startTime > 0 && endTime > 0 && endTime - startTime > 0) {
                postAppData(startTime + "-" + endTime);
            }
        } else if (action instanceof MediaAction) {
            JSONObject json = action.getData();
            if (json != null) {
                String type = JsonHelper.JSON_String(json, "type");

                // Any type other than "audio" is handled as video.
                if (type.equals("audio")) {
                    ReportAudioBean fpBean = CoreUtils.json2Bean(JsonHelper.JSON_String(json, "bean"),
                            ReportAudioBean.class);
                    ResourceBean resourceBean = null;
                    // An optional ResourceBean is parsed only when its string is non-empty. If
                    // present, getAudioReportBean lets it override every id derived from the audio
                    // bean.
                    if (!TextUtils.isEmpty(JsonHelper.JSON_String(json, "resourceBean"))) {
                        resourceBean = CoreUtils.json2Bean(JsonHelper.JSON_String(json, "resourceBean"),
                                ResourceBean.class);
                    }
                    // Captures the App and media active flags from DDRecorder at the moment of
                    // conversion.
                    logMsg = "资源ID：" + fpBean.getStrAudioId() + "，方法：" + method + "，action："
                            + (TextUtils.isEmpty(otherTime) ? "RunTimer" : otherTime) + "，App活跃：" + DDRecorder.getInstance().isAppActive()
                            + "，媒体活跃：" + DDRecorder.getInstance().isMediaActive();
                    if (startTime > 0 && endTime > 0 && endTime - startTime > 0) {
                        ReportBean bean = getAudioReportBean(resourceBean, fpBean, startTime, endTime, logMsg);
                        postMediaData(bean, logMsg);
                    }
                } else { //视频
                    VideoReporterDataBean bean = CoreUtils.json2Bean(JsonHelper.JSON_String(json, "bean"), VideoReporterDataBean.class);
                    logMsg = "资源ID：" + bean.base_item_id + "，方法：" + method + "，action："
                            + (TextUtils.isEmpty(otherTime) ? "RunTimer" : otherTime) + "，App活跃：" + DDRecorder.getInstance().isAppActive()
                            + "，媒体活跃：" + DDRecorder.getInstance().isMediaActive();
                    if (startTime > 0 && endTime > 0 && endTime - startTime > 0) {
                        ReportBean reportBean = getVideoReportBean(bean, startTime, endTime, logMsg);
                        postMediaData(reportBean, logMsg);
                    }
                }
            }
        }

        return logMsg;
    }

    /**
     * @param scope 生命周期
     */
    private static void postAppData(String scope) {
        // App-use time is reported under fixed product_id 9900 and product_type 9999, with model
        // 1. Media reports use model 2.
        ResourceBean mResBean = new ResourceBean();
        mResBean.setProduct_id(9900);
        mResBean.setProduct_type(9999);
        mResBean.setUser_id(AccountUtils.getInstance().getUserId());

        TimeBean mTimeBean = new TimeBean();
        mTimeBean.setSpeed(1);
        mTimeBean.setScope(scope);
        mTimeBean.setModel(1);
        mTimeBean.setExtra("");

        try {
            JSONObject json = new JSONObject();
            // Each bean's JSON is re-parsed into a JSONObject, so "resource" and "time" nest as
            // objects in the payload.
            json.put("resource", new JSONObject(CoreUtils.bean2Json(mResBean).toString()));
            json.put("time", new JSONObject(CoreUtils.bean2Json(mTimeBean).toString()));
            json.put(ReportConstants.TAG, true);

            SourceTimeReporter.getInstance().post(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The otherTime parameter actually receives converter's log message, which is stored under
     * "log". The scope is the ReportBean's "start-end" duration string.
     */
    private static void postMediaData(ReportBean report, String otherTime) {
        ResourceBean mResBean = new ResourceBean();
        mResBean.setProduct_id(report.product_id);
        mResBean.setProduct_type(report.product_type);
        mResBean.setBase_item_id(report.base_item_id);
        mResBean.setBase_item_type(report.base_item_type);
        mResBean.setMain_item_id(report.main_item_id);
        mResBean.setMain_item_type(report.main_item_type);
        mResBean.setUser_id(AccountUtils.getInstance().getUserId());

        TimeBean mTimeBean = new TimeBean();
        mTimeBean.setSpeed(1);
        mTimeBean.setScope(report.duration);
        mTimeBean.setModel(2);
        mTimeBean.setExtra(report.extra);

        try {
            JSONObject json = new JSONObject();
            json.put("resource", new JSONObject(CoreUtils.bean2Json(mResBean).toString()));
            json.put("time", new JSONObject(CoreUtils.bean2Json(mTimeBean).toString()));
            json.put(ReportConstants.TAG, true);
            json.put("log", otherTime);

            SourceTimeReporter.getInstance().post(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频
     */
    public static ReportBean getAudioReportBean(ResourceBean oldBean, ReportAudioBean fpBean) {
        // Passing 0 and 0 gives duration "0-0" and an empty log. This overload fills only the ids
        // and extra.
        return getAudioReportBean(oldBean, fpBean, 0, 0, "");
    }

    /**
     * 音频
     */
    public static ReportBean getAudioReportBean(ResourceBean oldBean, ReportAudioBean fpBean, long startTime, long endTime, String logMsg) {
        // Starts from sourceId and sourceType as the product and strAudioId as the base item, then
        // the switch sets main_item_id and may replace the product. main_item_type is set only
        // when oldBean is non-null.
        ReportBean reportBean = new ReportBean();
        reportBean.user_id = AccountUtils.getInstance().getUserId();
        reportBean.source = "android";
        reportBean.duration = startTime + "-" + endTime;
        reportBean.product_id = fpBean.getSourceId();
        reportBean.product_type = fpBean.getSourceType();
        reportBean.base_item_id = fpBean.getStrAudioId();
        reportBean.base_item_type = "audio";

        switch (fpBean.getSourceType()) {
            // Album-style source: the main item is the source id as text.
            case 41:
                reportBean.main_item_id = fpBean.getSourceId() + "";
                reportBean.base_item_id = fpBean.getStrAudioId();
                break;
            // The main item is the class article. When the course id is non-empty, it becomes the
            // product with type 666. For example, "123" gives product_id 123. A non-numeric value
            // throws NumberFormatException, which this method does not catch.
            case 4:
            case 22:
            case 24:
            case 36:
            case 66:
                reportBean.main_item_id = fpBean.getClass_article_id();
                if (!TextUtils.isEmpty(fpBean.getClass_course_id())) {
//                    存在空值，需要判空
                    reportBean.product_id = Long.parseLong(fpBean.getClass_course_id());
                    reportBean.product_type = 666;
                }
                break;
            // Same as the class case above, except product_type becomes the audio type instead of
            // 666.
            case 311:
            case 317:
            case 511:
                reportBean.main_item_id = fpBean.getClass_article_id();
                reportBean.base_item_id = fpBean.getStrAudioId();
                if (!TextUtils.isEmpty(fpBean.getClass_course_id())) {
//                    存在空值，需要判空
                    reportBean.product_id = Long.parseLong(fpBean.getClass_course_id());
                    reportBean.product_type = fpBean.getAudioType();
                }
                break;
            // Product id is forced to 0 and the main item is the source id.
            case 711:
                reportBean.product_id = 0;
                reportBean.main_item_id = "" + fpBean.getSourceId();
                reportBean.base_item_id = fpBean.getStrAudioId();
                break;
            // Unlisted source types use topicId as the main item.
            default:
                reportBean.main_item_id = "" + fpBean.getTopicId();
                reportBean.base_item_id = fpBean.getStrAudioId();
                break;
        }

        // extra carries the audio duration and the log message as JSON.
        ExtraBean mExtraBean = new ExtraBean();
        mExtraBean.setItem_duration(fpBean.getAudioDuration());
        mExtraBean.setLog(logMsg);

        String extra = CoreUtils.bean2Json(mExtraBean).toString();
        reportBean.extra = extra;

        // A non-null oldBean overwrites all six identity fields, discarding what the switch chose.
        // The duration and extra fields are kept.
        if (oldBean != null) {
            reportBean.main_item_id = oldBean.getMain_item_id();
            reportBean.main_item_type = oldBean.getMain_item_type();
            reportBean.base_item_id = oldBean.getBase_item_id();
            reportBean.base_item_type = oldBean.getBase_item_type();
            reportBean.product_id = oldBean.getProduct_id();
            reportBean.product_type = oldBean.getProduct_type();
        }

        return reportBean;
    }

    /**
     * 视频
     */
    private static ReportBean getVideoReportBean(VideoReporterDataBean bean, long startTime, long endTime, String otherTime) {
        // Copies the video identity fields unchanged. Unlike the audio path, extra holds only the
        // log message and no item duration.
        ReportBean reportBean = new ReportBean();
        reportBean.user_id = AccountUtils.getInstance().getUserId();
        reportBean.source = "android";
        reportBean.duration = startTime + "-" + endTime;
        reportBean.product_id = bean.product_id;
        reportBean.product_type = bean.product_type;
        reportBean.base_item_id = bean.base_item_id;
        reportBean.base_item_type = bean.base_item_type;
        reportBean.main_item_id = bean.main_item_id;
        reportBean.main_item_type = bean.main_item_type;

        String extra = "";
        ExtraBean mExtraBean = new ExtraBean();
        mExtraBean.setLog(otherTime);

        extra = CoreUtils.bean2Json(mExtraBean).toString();
        reportBean.extra = extra;

        return reportBean;
    }

}
