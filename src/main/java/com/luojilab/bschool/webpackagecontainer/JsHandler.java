/*
 * Defines event action names and builds javascript: URL strings that call
 * window.JavascriptEventHandler. Each call passes a single-quoted JSON text of the form {"method":
 * action, "data": ...}. The builders differ in how data is supplied: as a Gson element serialised
 * and escaped as a whole, or as ready-made JSON text escaped on its own. With null data each
 * builder emits only the method field.
 */
package com.luojilab.bschool.webpackagecontainer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.apache.commons.lang3.StringEscapeUtils;

public class JsHandler {
    /**
     * 通知 JS 登录状态变化
     */
    public static final String ACTION_AGENT_LOGIN  = "agent.info.islogin";
    public static final String ACTION_AGENT_WECHAT_BIND  = "agent.wechat.bindSuccess";
    /**
     * 商城：点击商品，通知js打开产品详情
     */
    public static final String ACTION_UPDATE_PRODUCT_EVENT  = "agent.live.productInfo";
    /**
     * web show 状态通知
     */
    public static final String ACTION_AGENT_SHOW  = "agent.show";
    /**
     * 导航按钮点击事件通知
     */
    public static final String WEBVIEW_RIGHTNAV_CLICK  = "webview.navright.click";
    /**
     * 请求视听课程信息，需要 WEBVIEW_COURSE  callback 当前播放信息
     */
    public static final String WEBVIEW_COURSE_ISPLAYING  = "webview.course.isPlaying";
    /**
     * 打开视听课程详情页
     */
    public static final String WEBVIEW_COURSE_CATALOG  = "webview.course.catalog";
    /**
     * webview 切换监听
     */
    public static final String WEBVIEW_COURSE_SWITCH_MONITOR  = "webview.course.switchMonitor";
    /**
     * 查看付费会员信息
     */
    public static final String WEBVIEW_VIP_INFO  = "webview.vip.info";
    public static final String WEBVIEW_COURSE_POST  = "webview.course.post";
    /**
     * 页面手动触发分享回调
     */
    public static final String WEBVIEW_COURSE_SHARE  = "webview.course.share";

    /**
     * 小程序上报会员学习数据
     */
    public static final String WEBVIEW_COURSE_MINIPROGRAM = "webview.course.miniProgram";
    /**
     * 扫码结果通知
     */
    public static final String SCAN_CONTENT = "scan.content";
    /**
     * 动态详情发表评论
     */
    public static final String WEBVIEW_FEED_COMMENT = "webview.feed.comment";
    /**
     * 动态详情点赞
     */
    public static final String WEBVIEW_FEED_POST = "webview.feed.post";
    /**
     * 更多动态详情回复
     */
    public static final String WEBVIEW_FEED_REPLY = "webview.feed.reply";
    /**
     * 动态详情分享
     */
    public static final String WEBVIEW_LIVE_SHARE = "webview.live.share";
    public static final String WEBVIEW_EVENT_RECEIVE = "webview.event.receive";
    /**
     * 问答拦截输入框键盘事件
     */
    public static final String WEBVIEW_EVENT_KEYBOARDAWAKE = "webview.event.keyboardAwake";
    public static final String WEBVIEW_EVENT_SEARCH = "webview.event.search";
    /**
     * 头顶tab点击进行某些页面操作
     */
    public static final String WEBVIEW_EVENT_TABBARTAP = "webview.event.tabbarTap";
    /**
     * 头顶tab双击进行某些页面操作
     */
    public static final String WEBVIEW_EVENT_TABBARDOUBLETAP = "webview.event.tabbarDoubleTap";
    public static final String WEBVIEW_EVENT_TEXTCHANGED = "webview.event.textChanged";

    /**
     * 生成 JS 通知消息
     */
    public static String genJsCall(String action, JsonElement field) {
        // The action is inserted unescaped, so it must not contain quotes or backslashes. For
        // example, "agent.show" gives
        // javascript:window.JavascriptEventHandler('{"method":"agent.show"}').
        if (field == null) {
            return "javascript:window.JavascriptEventHandler(" + "'"
                    + "{\"method\":\"" + action + "\"}"
                    + "'" + ")";
        } else {
            // Gson serialises the data element as real JSON, with method written before data.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("method", action);
            jsonObject.add("data", field);
            String param = jsonObject.toString();
            new JsonPrimitive(param).toString();

            // The JSON sits inside a single-quoted JS literal, so escapeEcmaScript turns quotes,
            // backslashes and control characters into JavaScript escapes. Example: {"t":"it's"}
            // is sent as {\"t\":\"it\'s\"}.
            return "javascript:window.JavascriptEventHandler(" + "'"
                    + StringEscapeUtils.escapeEcmaScript(param)
                    + "'" + ")";
        }
    }

    /**
     * 生成 JS 通知消息(对引号进行转义)
     */
    public static String genJsCallWithEscapeParam(String action, JsonElement field) {
        // For the same arguments this gives the same string as genJsCall.
        if (field == null) {
            return "javascript:window.JavascriptEventHandler(" + "'"
                    + "{\"method\":\"" + action + "\"}"
                    + "'" + ")";
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("method", action);
            jsonObject.add("data", field);
            String param = jsonObject.toString();

            return "javascript:window.JavascriptEventHandler(" + "'"
                    + StringEscapeUtils.escapeEcmaScript(param)
                    + "'" + ")";
        }
    }

    /**
     * 生成 JS 通知消息
     */
    public static String genJsCallWithStr(String action, String field) {
        if (field == null) {
            return "javascript:window.JavascriptEventHandler(" + "'"
                    + "{\"method\":\"" + action + "\"}"
                    + "'" + ")";
        } else {
            // field is spliced in unquoted as the data value, so it must already be JSON text, and
            // only field is escaped. For example, field "abc" with its quotes becomes
            // data:\"abc\", which the JS literal turns back into "data":"abc". A bare abc would
            // give invalid JSON.
            return "javascript:window.JavascriptEventHandler(" + "'"
                    + "{\"method\":\"" + action + "\",\"data\":" + StringEscapeUtils.escapeEcmaScript(field) + "}"
                    + "'" + ")";
        }
    }

    /**
     * Unlike the dotted names above, these values equal their own constant names.
     */
    public static final String INTERNAL_PAYMENT_PAY_FINISHED = "INTERNAL_PAYMENT_PAY_FINISHED";
    public static final String INTERNAL_IMAGE_SAVE_RESULT = "INTERNAL_IMAGE_SAVE_RESULT";
    public static final String INTERNAL_IMAGE_UPLOAD_COMPLETE = "INTERNAL_IMAGE_UPLOAD_COMPLETE";
    public static final String INTERNAL_APP_STATE_CHANGED = "INTERNAL_APP_STATE_CHANGED";
    /** 微信拉起App的通知**/
    public static final String BIZ_NOTIFY_WX_LAUNCH_APP = "BIZ_NOTIFY_WX_LAUNCH_APP";
    public static final String WEBVIEW_UPDATE_HEADIMAGE  = "update.headImage";
    public static final String BIZ_NOTIFY_KEYBOARD_HEIGHT  = "BIZ_NOTIFY_KEYBOARD_HEIGHT";
    public static final String BIZ_PICKER_CONFIRM = "BIZ_PICKER_CONFIRM";
    public static final String BIZ_ACTIVITY_DDURL = "BIZ_ACTIVITY_DDURL";

    public static final String ACTION_AGENT_BACK = "agent.back";
}
