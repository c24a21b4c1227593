/*
 * Registers the web page's image commands and passes each one to the host's Listener, which does
 * the picking and uploading. Every handler returns success at once. update.headImage instead
 * answers right away with the host's current URL.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;

import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import org.json.JSONObject;

public class JsUserAdapter {
    private Activity context;
    private Listener listener;

    public JsUserAdapter(Activity context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must be supplied, because every handler below calls it without a null check.
     */
    public interface Listener{
        void upImage();
        String getUrl();
        void uploadProductImg(String param);
        void upImage(String key,int maxSize,String ratio);
    }
    /**
     * 发布产品图片上传
     */
    @JsFuncObserver(desc = "发布产品图片上传", funcName = "action.selectImage.upload")
    public CommandListener productImageUploadListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            CommandResult result = CommandResult.createSuccess();
            String param = CommandUtil.getString(arg, "key");
            // A missing key is turned into an empty string, so uploadProductImg never receives
            // null.
            if(param == null){
                param = "";
            }
            listener.uploadProductImg(param);
            return result;
        }
    };
    /**
     * 上传头像成功后图片的cdn地址
     */
    @JsFuncObserver(desc = "上传头像成功后图片的 cdn 地址", funcName = "update.headImage")
    public CommandListener updateHeadImageListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            CommandResult result = CommandResult.createSuccess();
            // Returns the host's current URL under "url" at the moment of the call; nothing waits
            // for a pending upload.
            result.put("url",listener.getUrl());
            return result;
        }
    };
    /**
     * 上传头像事件
     */
    @JsFuncObserver(desc = "上传头像", funcName = "action.select.headImage")
    public CommandListener headImageListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            CommandResult result = CommandResult.createSuccess();
            listener.upImage();
            return result;
        }
    };
    /**
     * 通用的图片上传事件
     */
    @JsFuncObserver(desc = "图片上传", funcName = "internal.image.upload")
    public CommandListener imageUploadListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject arg, String func_id) {
            CommandResult result = CommandResult.createSuccess();
            // The key, size and ratio are passed through unchecked, so the host must handle absent
            // values.
            String key = CommandUtil.getString(arg, "key");
            int maxSize = CommandUtil.getInt(arg, "maxSize");
            String ratio = CommandUtil.getString(arg, "ratio");
            listener.upImage(key,maxSize,ratio);
            return result;
        }
    };



}
