/*
 * Exposes reporting commands to web pages: each public CommandListener field, tagged with
 * @JsFuncObserver and its funcName, handles one JS call. Most handlers forward the JSON they
 * receive to a reporting singleton (AutoPointer, ActionPostManager, BehaviorReporter,
 * SourceTimeReporter or RPointReporter), and the config handler instead reads a value back. Each
 * handler builds a success result up front. It returns a parameter error instead when the input it
 * needs is missing or the forwarding call throws. The handlers share no state with each other.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;

import com.luojilab.common.reporter.vod.ActionPostManager;
import com.luojilab.common.reporter.vod.BehaviorReporter;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.reporter.RPointReporter;
import com.luojilab.reporter.SourceTimeReporter;
import com.luojilab.reporter.point.VipPointActionRecorder;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsLogAdapter {

    public JsLogAdapter(Activity context) {
        this.context = context;
    }

    private Activity context;

    @JsFuncObserver(desc = "nlog打点", funcName = "log.nlog")
    public CommandListener logNlogListener = new CommandListener() {

        // Copies the content object into a HashMap, skipping any key whose value CommandUtil.get
        // returns as null, and posts the map under eventName. For example, content {a:1, b:x}
        // where b reads back as null posts {a=1}.
        public CommandResult invoked(JSONObject data, final String groupId) {
            CommandResult result = CommandResult.createSuccess();

            String eventName = CommandUtil.getString(data, "eventName");
            JSONObject contentJson = CommandUtil.getJSONObject(data, "content");

            // When content can't be read as an object, the call fails with a parameter error
            // before anything is posted.
            if (contentJson == null) {
                return CommandResult.createErrorParam("content数据解析出错!");
            }

            HashMap<String, Object> content = new HashMap<>();
            Iterator<String> iterator = contentJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = CommandUtil.get(contentJson, key);
                if (value == null) {
                    continue;
                }

                content.put(key, value);
            }
            AutoPointer.postNLog(eventName, content);
            return result;
        }
    };

    @JsFuncObserver(desc = "行为日志打点", funcName = "log.action")
    public CommandListener actionLogListener = new CommandListener() {

        // Hands the whole data object, tagged with the source "H5", to the action post manager; a
        // null data is the only input rejected.
        public CommandResult invoked(JSONObject data, String groupId) {
            CommandResult result = CommandResult.createSuccess();
            if (data == null) {
                return CommandResult.createErrorParam("data数据解析出错!");
            }
            ActionPostManager.getInstance().postAction(data, "H5");
            return result;
        }
    };

    @JsFuncObserver(desc = "行为", funcName = "biz.reporter.behavior.record")
    public CommandListener behaviorListener = new CommandListener() {

        public CommandResult invoked(JSONObject data, String groupId) {
            CommandResult result = CommandResult.createSuccess();
            if (data == null) {
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }

            // The payload is sent as a JSON string. If payload is null, toString throws
            // NullPointerException, and the catch turns that, or any exception from
            // postActionByH5, into the same parameter error used for a null data.
            JSONObject payloadJson = CommandUtil.getJSONObject(data, "payload");
            try {
                BehaviorReporter.getInstance().postActionByH5(payloadJson.toString());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }
        }
    };

    @JsFuncObserver(desc = "时长", funcName = "biz.reporter.time.record")
    public CommandListener timeListener = new CommandListener() {

        public CommandResult invoked(JSONObject data, String groupId) {
            CommandResult result = CommandResult.createSuccess();
            if (data == null) {
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }

            // Same flow as the behavior handler, but the payload string goes to the source time
            // reporter.
            JSONObject payloadJson = CommandUtil.getJSONObject(data, "payload");
            try {
                SourceTimeReporter.getInstance().post(payloadJson.toString());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }
        }
    };

    @JsFuncObserver(desc = "记录点", funcName = "biz.reporter.rpoint.record")
    public CommandListener recordListener = new CommandListener() {

        public CommandResult invoked(JSONObject data, String groupId) {
            CommandResult result = CommandResult.createSuccess();
            if (data == null) {
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }

            // Unlike the two handlers above, this one passes the payload as a JSONObject rather
            // than as a string; an exception from postNormalAction still ends in the catch.
            JSONObject payloadJson = CommandUtil.getJSONObject(data, "payload");
            try {
                RPointReporter.getInstance().postNormalAction(payloadJson);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return CommandResult.createErrorParam("JSSDK数据解析出错");
            }
        }
    };

    @JsFuncObserver(desc = "获取配置", funcName = "biz.reporter.config.get")
    public CommandListener configGetListener = new CommandListener() {

        // Never reads data, so it succeeds even when data is null; the static step value is read
        // at call time and returned under the key interval.
        public CommandResult invoked(JSONObject data, String groupId) {
            CommandResult result = CommandResult.createSuccess();
            result.put("interval", VipPointActionRecorder.audio_video_config_step);
            return result;
        }
    };
}
