/*
 * Registers the web page's UI and navigation commands and maps each one onto a native action. Most
 * handlers only read arguments with CommandUtil. They then call the host's ReloadListener, post an
 * EventBus event, or open a route, and return success at once. The calendar command returns a wait
 * result instead and answers later. It does so through a WebviewCallBackEvent keyed by the call's
 * function id.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.luojilab.bschool.bean.CommentJSBean;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.LoginOutBackEvent;
import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.data.event.WebviewSendEvent;
import com.luojilab.bschool.data.event.live.LiveNotifyReady;
import com.luojilab.bschool.utils.CalendarUtil;
import com.luojilab.common.event.course.CoursePlayEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JsUIAdapter {
    /**
     * Keeps the id of the latest calendar call in a static field, so each new call overwrites it.
     */
    public static String FUNC_ID;

    private Activity context;
    private ReloadListener listener;
    public JsUIAdapter(Activity context, ReloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Implemented by the page host, which owns the loading indicator, reloads and the mini bar
     * setting.
     */
    public interface ReloadListener {
        void webviewReload();
        void showLoading(String text,String aniName);
        void hideLoading();
        boolean notShowMiniBar();
    }
    /**
     * 跳转评论时传递数据的 key
     */
    public final static String JSSDK_UI_REPLY = "ui.reply";

    /**
     * 封装h5JD里出现加载框的场景
     */
    @JsFuncObserver(desc = "显示加载框", funcName = "ui.loading.show")
    public CommandListener uiLoadingShowListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            String text = CommandUtil.getString(arg, "title");
            String aniName = CommandUtil.getString(arg, "style");
            // The listener is optional here, so with none given the command still reports success
            // and shows nothing.
            if(listener != null) {
                listener.showLoading(text,aniName);
            }
            return result;
        }
    };

    /**
     *隐藏加载框
     */
    @JsFuncObserver(desc = "隐藏加载框", funcName = "ui.loading.hide")
    public CommandListener uiLoadingHideListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            if(listener != null) {
                listener.hideLoading();
            }
            return result;
        }
    };

    /**
     * 弹窗提示
     */
    @JsFuncObserver(desc = "弹toast", funcName = "ui.alert")
    public CommandListener uiAlertListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            String title = CommandUtil.getString(arg, "title");
            String type = CommandUtil.getString(arg,"type");
            // All four known types show the same application-context toast, and any other type
            // shows nothing.
            if ("error".equals(type)){
                ToastUtils.showToastWithApplicationContext(title);
            }else if ("success".equals(type)){
                ToastUtils.showToastWithApplicationContext(title);
            }else if ("normal".equals(type)){
                ToastUtils.showToastWithApplicationContext(title);
            }else if ("network".equals(type)){
                ToastUtils.showToastWithApplicationContext(title);
            }
            return result;
        }
    };

    /**
     * 返回是否显示 minibar
     */
    @JsFuncObserver(desc = "登录", funcName = "ui.minibar")
    public CommandListener uiMinibarListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            // Reports "status" as the inverse of notShowMiniBar; unlike the loading handlers this
            // calls listener with no null check, so a listener must be supplied.
            result.put("status",!listener.notShowMiniBar());
            return result;
        }
    };
    @JsFuncObserver(desc = "登录", funcName = "ui.login")
    public CommandListener uiLoginListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            // Starts guest login only when no user is logged in, so a second call by a logged-in
            // user does nothing.
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(context);
            }
            return result;
        }
    };
    @JsFuncObserver(desc = "退出登录", funcName = "ui.logout")
    public CommandListener uiLogoutListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            // The account is cleared before the events are posted, so subscribers already see the
            // logged-out state.
            AccountUtils.getInstance().clear();
            EventBus.getDefault().post(new LoginOutBackEvent());
            EventBus.getDefault().post(new LoginCallBackEvent(false));
            return result;
        }
    };

    @JsFuncObserver(desc = "跳转评论", funcName = "ui.reply")
    public CommandListener jumpUIReplyListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            Bundle bundle = new Bundle();
            // Copies the page's reply fields into a serializable bean that travels to the comment
            // screen under JSSDK_UI_REPLY.
            CommentJSBean commentJSBean = new CommentJSBean();
            //用户评论时候传递的数据
            commentJSBean.setPost_id(CommandUtil.getString(arg, "post_id"));
            commentJSBean.setReply_comment_id(CommandUtil.getString(arg, "reply_comment_id"));
            commentJSBean.setParent_comment_id(CommandUtil.getString(arg, "parent_comment_id"));
            commentJSBean.setOwner_nick_name(CommandUtil.getString(arg, "owner_nick_name"));
            commentJSBean.setType(CommandUtil.getString(arg, "type"));
            commentJSBean.setIs_course(CommandUtil.getInt(arg,"is_course"));

            bundle.putSerializable(JSSDK_UI_REPLY, commentJSBean);

            String router_url_comment = "bschool://post/comment";

            // is_course equal to 1 routes to the course discussion screen, and any other value,
            // including absent, goes to the post comment screen.
            if (CommandUtil.getInt(arg, "is_course") == 1) {
                router_url_comment = "bschool://course/discuss";
            }

            // Opens on the current top activity that is not in multi-window mode, not on this
            // adapter's context.
            UIRouter.getInstance().openUri(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), router_url_comment, bundle);

            return result;
        }
    };

    /**
     * 帖子删除回调事件
     *
     */
    @JsFuncObserver(desc = "帖子删除回调", funcName = "webview.event.send")
    public CommandListener webviewEventSendListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcName) {
            CommandResult result = CommandResult.createSuccess();
            // Forwards the page's whole argument object, unparsed, to event subscribers.
            WebviewSendEvent webviewSendEvent = new WebviewSendEvent(arg);
            EventBus.getDefault().post(webviewSendEvent);
            return result;
        }
    };

    @JsFuncObserver(desc = "课程详情", funcName = "action.course.play")
    public CommandListener actionCoursePlayListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            int index = CommandUtil.getInt(arg, "index");
            int isSubscribe = CommandUtil.getInt(arg, "isSubscribe");
            // The index and subscription flag are passed on as read; reading of absent keys is
            // left to CommandUtil.
            CoursePlayEvent coursePlayEvent = new CoursePlayEvent(index, isSubscribe);
            EventBus.getDefault().post(coursePlayEvent);
            return result;
        }
    };
    @JsFuncObserver(desc = "课程开始直播", funcName = "action.notify.live.ready")
    public CommandListener actionNotifyLiveReadyListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            CommandResult result = CommandResult.createSuccess();
            LiveNotifyReady liveNotifyReady = new LiveNotifyReady();
            EventBus.getDefault().post(liveNotifyReady);
            return result;
        }
    };

    /**
     * 重新加载前端页面
     */
    @JsFuncObserver(desc = "前端页面 reload", funcName = "webview.reload")
    public CommandListener webviewReloadListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            CommandResult result = CommandResult.createSuccess();
            // Calls listener with no null check, so the host must supply one before the page sends
            // this command.
            listener.webviewReload();
            return result;
        }
    };

    /**
     * 添加日程到系统日历，结果通过回调事件返回
     */
    @JsFuncObserver(desc = "添加日程到系统日历", funcName = "internal.calendar.add")
    public CommandListener addTaskToCalendar = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            // A wait result tells the page to expect the answer later, through the
            // WebviewCallBackEvent posted from the callback.
            CommandResult result = CommandResult.createWait();
            String title = CommandUtil.getString(arg,"title");
            // The page sends seconds and the calendar call takes milliseconds; for example, 60
            // becomes 60000.
            long startTime = CommandUtil.getLong(arg,"startTime") * 1000;
            long endTime = CommandUtil.getLong(arg,"endTime") * 1000;
            long notifyTime = CommandUtil.getLong(arg, "notifyTime") * 1000;
            String note = CommandUtil.getString(arg,"note");
            int allDay = CommandUtil.getInt(arg, "allDay");
            FUNC_ID = func_id;
            // allDay equal to 1 means an all-day event, and any other value means a timed event.
            // Success or failure is returned as "success" true or false under func_id.
            CalendarUtil.getInstance().insertCalendarEvent(context, title, note, startTime, endTime, notifyTime, allDay == 1,new CalendarUtil.CallBack(){
                @Override
                public void success() {
                    EventBus.getDefault().post(new WebviewCallBackEvent(func_id,new Pair<String,Object>("success",true)));
                }

                @Override
                public void failed() {
                    EventBus.getDefault().post(new WebviewCallBackEvent(func_id,new Pair<String,Object>("success",false)));
                }
            });
            return result;
        }
    };



}
