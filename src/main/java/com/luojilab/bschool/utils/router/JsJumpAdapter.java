/*
 * Exposes navigation commands to web pages as CommandListener fields tagged with @JsFuncObserver,
 * each reading its arguments from the JSON message via CommandUtil and returning a CommandResult.
 * Handlers route to in-app screens through RouterMapping and UIRouter, and to external apps or
 * links through PartJump, plain Android intents or the WeChat SDK. Several of them report failure
 * only by putting success=false into an otherwise successful result. The Context from the
 * constructor is shared by most handlers, while the editor and h5 jumps use the top Activity from
 * ForegroundCallbacks instead. Minimum-version gating relies on compareVersion, which compares
 * dotted version strings segment by segment.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.going.PartJump;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.utils.RouterMapping;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class JsJumpAdapter {
    private final Context context;
    private static final String TAG = "JsJumpAdapter";
    public static final String DDURL_HOME_MEMBER_TIP = "bschool://home/member/tip?openType=pushBottom&isTransparent=1";
    /**
     * Bundle key under which ui.editor passes tag_ids to the note editor.
     */
    public static final String SUBJECT_CATEGORIES = "subject_categories";
    /**
     * Matched by substring in jump.ddURL to redirect to the note editor route instead of opening
     * the URL itself.
     */
    public static final String EDITOR_FULL = "bschool://editor/full";
    @JsFuncObserver(funcName = "jump.ddURL", desc = "跳转ddUrl")
    public CommandListener jumpDDUrlListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            String ddUrl = CommandUtil.getString(msg, "ddURL");
            String ddUrlMinVer = CommandUtil.getString(msg, "ddURLMinVer");
            // Order of checks matters: any URL containing pushBottom or the full-editor address is
            // handled before the version gate, so ddURLMinVer never blocks those two cases.
            if (ddUrl.contains("pushBottom")) {
                RouterMapping.jumpHomeMemberTip(context, ddUrl);
            } else if (ddUrl.contains(EDITOR_FULL)) {
                Bundle bundle = new Bundle();
                final Uri parse = Uri.parse(ddUrl);
                final String title = parse.getQueryParameter("question_title");
                int type;
                try {
                    // type must parse as an integer; a missing or non-numeric query parameter
                    // makes parseInt throw, so the reply carries success=false and nothing opens.
                    type = Integer.parseInt(parse.getQueryParameter("type"));
                } catch (NumberFormatException e) {
                    result.put("success", false);
                    return result;
                }
                bundle.putInt("type", type);
                bundle.putString("question_title", title);
                UIRouter.getInstance().openUri(context, "bschool://note/new", bundle);
            }else if(!TextUtils.isEmpty(ddUrlMinVer) && !isVersionValid(ddUrlMinVer)){
                ToastUtils.showToastWithApplicationContext("请升级至最新版本");
            } else {
                RouterMapping.open(context, ddUrl);
            }
            return result;
        }
    };
    @JsFuncObserver(funcName = "jump.link", desc = "跳转ddUrl")
    public CommandListener jumpLinkListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            String ddUrl = CommandUtil.getString(msg, "url");
            // The url is handed to PartJump unchanged and the reply is always success.
            PartJump.openLinkBySystem(context, ddUrl);
            return result;
        }
    };
    @JsFuncObserver(funcName = "ui.editor", desc = "跳转发布器")
    public CommandListener jumpPublisherListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            int type = CommandUtil.getInt(msg, "type");
            Bundle bundle = new Bundle();
            final int[] tagIds = CommandUtil.getIntArray(msg, "tag_ids");
            // Tag ids are added only when present and non-empty, so otherwise the editor gets no
            // SUBJECT_CATEGORIES key.
            if (tagIds != null && tagIds.length != 0) {
                bundle.putIntArray(SUBJECT_CATEGORIES, tagIds);
            }
            bundle.putInt("type", CommandUtil.getInt(msg, "type"));
            //type5和6是活动
            if (type == 5 || type == 6) {
                bundle.putString("activity_id", CommandUtil.getString(msg, "activity_id"));
                bundle.putString("activity_name", CommandUtil.getString(msg, "activity_name"));
            } else {
                bundle.putString("question_title", CommandUtil.getString(msg, "question_title"));
                bundle.putString("question_id", CommandUtil.getString(msg, "question_id"));
            }
            // The editor opens from the foreground Activity rather than the stored context, so it
            // starts from whatever screen is on top.
            UIRouter.getInstance().openUri(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), "bschool://note/new", bundle);
            return result;
        }
    };

    @JsFuncObserver(funcName = "jump.h5", desc = "跳转普通 h5")
    public CommandListener jumpH5Listener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            // Like ui.editor, this opens from the top Activity and goes through the shared static
            // helper below.
            jumpCommonWebActivity(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), CommandUtil.getString(msg, "url"));
            return result;
        }
    };

    @JsFuncObserver(funcName = "jump.universal", desc = "通用跳转")
    public CommandListener jumpUniversalListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            // The share-config app id is needed to create the IWXAPI client used for the install
            // and API-level checks.
            String appId = ShareConfig.KEY_WEIXIN_APPID;
            final String type = CommandUtil.getString(msg, "type");
            if ("miniProgram".equals(type)) {
                int miniProgramType = CommandUtil.getInt(msg, "miniProgramType");
                String url = CommandUtil.getString(msg, "url");

                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
                // Both checks end with a toast and a plain success result, so the page cannot tell
                // a skipped launch from a real one.
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.showToastWithApplicationContext("请先安装微信后再使用");
                    return result;
                }
                // Launching a mini program requires the installed client's API level to be at
                // least LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT.
                if (wxapi.getWXAppSupportAPI() < Build.LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT) {
                    ToastUtils.showToastWithApplicationContext("请先升级微信客户端后再使用");
                    return result;
                }
                PartJump.jumpMiniProgram(context, url, miniProgramType);
            } else if ("scheme".equals(type)) {
                final String uri = CommandUtil.getString(msg, "route");
                if (TextUtils.isEmpty(uri)) {
                    return result;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting fails when no app handles the scheme; that exception is caught and
                // reported as success=false.
                try {
                    context.startActivity(intent);
                    result.put("success", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.put("success", false);
                }
            } else {
                final String packageName = CommandUtil.getString(msg, "package");
                String beBornPage = CommandUtil.getString(msg, "beBornPage");
                String route = CommandUtil.getString(msg, "route");
                String homePage = CommandUtil.getString(msg, "homePage");
                boolean openOnly = CommandUtil.getBoolean(msg, "openOnly");
                // Any type other than miniProgram or scheme, including a missing one, falls
                // through to a package-based jump whose boolean becomes the success flag.
                result.put("success", PartJump.jump(context, packageName, beBornPage, route, homePage, openOnly));
            }
            return result;
        }
    };


    @JsFuncObserver(funcName = "jump.intent", desc = "跳转ddUrl")
    public CommandListener jumpIntentListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            String intent = CommandUtil.getString(msg, "url");
            String pkg = CommandUtil.getString(msg, "pkg");
            // The intent is tried only when pkg is reported installed, otherwise success=false;
            // the view intent itself is not bound to pkg, so any app that handles the url may open
            // it.
            boolean aviable = PartJump.isAvilible(context, pkg);
            if (aviable) {
                try {
                    Intent actionIntent = new Intent("android.intent.action.VIEW", Uri.parse(intent));
                    context.startActivity(actionIntent);
                    result.put("success", true);
                } catch (Exception e) {
                    result.put("success", false);
                }
            } else {
                result.put("success", false);
            }
            return result;
        }
    };

    /**
     * The Activity is kept as a plain Context and used by every handler except ui.editor and
     * jump.h5.
     */
    public JsJumpAdapter(Activity context) {
        this.context = context;
    }


    /**
     * Opens the in-app web route with the url in the bundle under the key url; being public and
     * static, it needs no adapter instance.
     */
    public static void jumpCommonWebActivity(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        UIRouter.getInstance().openUri(context, "bschool://common/web", bundle);
    }

    private boolean isVersionValid(String minVersion) {
        // Returns true only when the client version is at least minVersion; a null version or any
        // comparison exception counts as invalid, which makes jump.ddURL show the upgrade toast.
        String clientVersion = VersionUtils.getVersion(context);
        try {
            int compareResult = compareVersion(clientVersion, minVersion);
            if (compareResult >= 0) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param version1 version1
     * @param version2 version2
     * @return int
     * @throws Exception exception
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // split takes a regex, so the dot is escaped; for example, "1.2.10" gives the segments 1,
        // 2 and 10.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // Per segment, a longer digit string wins first and string order decides only between
        // equal lengths, so "10" beats "9"; the loop stops at the first difference and leaves it
        // in diff.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        // If all shared segments match, the version with more segments wins: "1.2" against "1.2.0"
        // gives -1. The magnitude is a length or character difference, so only the sign is
        // meaningful.
        diff = diff != 0 ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

}
