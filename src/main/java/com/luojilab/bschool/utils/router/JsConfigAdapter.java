/*
 * Gives web pages string storage and app details. config.set.storage writes a key and value
 * through MMKVUtil, and config.get.storage reads the value back. config.get.channel returns the
 * channel from VersionUtils. internal.device.getLocation only returns a wait result.
 */
package com.luojilab.bschool.utils.router;

import android.content.Context;

import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.utils.MMKVUtil;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import org.json.JSONObject;

public class JsConfigAdapter {
    private static final String KEY_SCROLL = "scrolly_";
    private Context context;

    public JsConfigAdapter(Context context) {
        this.context = context;
    }


    @JsFuncObserver(desc = "本地存储存", funcName = "config.set.storage")
    public CommandListener configSetStorageListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();
            // The key from the page is used as given, with no prefix added here.
            String key = CommandUtil.getString(params, "key");
            String value = CommandUtil.getString(params, "value");
            MMKVUtil.put(key, value);
            return result;
        }
    };

    @JsFuncObserver(desc = "本地存储取", funcName = "config.get.storage")
    public CommandListener configGetStorageListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();
            String key = CommandUtil.getString(params, "key");
            // A missing key comes back as "", so a page cannot tell a missing key from a stored
            // empty string.
            String value = MMKVUtil.getString(key, "");
            result.put("value", value);
            return result;
        }
    };

    @JsFuncObserver(desc = "获取当前App的渠道号", funcName = "config.get.channel")
    public CommandListener configGetChannelListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            CommandResult result = CommandResult.createSuccess();
            // The channel is put under "channel" in the success result.
            result.put("channel", VersionUtils.getChannel(context));
            return result;
        }
    };


    @JsFuncObserver(desc = "获取位置信息", funcName = "internal.device.getLocation")
    public CommandListener deviceGetLocationListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject params, String reqId) {
            // No location lookup starts in this listener. It only returns the result of
            // CommandResult.createWait.
            return CommandResult.createWait();
        }
    };


}
