/*
 * Gives web pages two commands: action.copy puts text on the clipboard and action.phone opens the
 * dialer. JsFuncObserver names each command listener field. Each listener reads its values from
 * the JSON params and returns a CommandResult.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.luojilab.common.utils.ToastUtils;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import org.json.JSONObject;

public class JsActionAdapter {
    private Activity context;

    public JsActionAdapter(Activity context) {
        this.context = context;
    }

    @JsFuncObserver(desc = "复制内容", funcName = "action.copy")
    public CommandListener agentCopyListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();
            String text = CommandUtil.getString(params, "text");
            String logInfo = CommandUtil.getString(params, "logInfo");
            // Missing or empty text returns a parameter error, and nothing is copied.
            if (TextUtils.isEmpty(text)) {
                return CommandResult.createErrorParam("参数错误!");
            }
            //复制
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
            ToastUtils.showToastWithApplicationContext("已复制到剪贴板");
            return result;
        }
    };


    @JsFuncObserver(desc = "打电话", funcName = "action.phone")
    public CommandListener agentPhoneListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();
            String phone = CommandUtil.getString(params, "phone");
            // The number is not checked, so an empty phone gives the URI "tel:". ACTION_DIAL only
            // opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // Adds FLAG_ACTIVITY_NEW_TASK to the dial intent before it is started from the held
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return result;
        }
    };




}
