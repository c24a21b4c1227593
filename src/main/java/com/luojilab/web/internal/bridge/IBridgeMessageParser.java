/*
 * Native command handler plugged into the bridge. Listeners are observed by name, and JSON command
 * strings are parsed and answered either through a bridge callback or a JS prompt result. The
 * callback overload's boolean lets BridgeInterceptImpl stop at the first parser that claims a
 * message.
 */
package com.luojilab.web.internal.bridge;

import com.luojilab.web.internal.command.CommandIntercept;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;

/**
 * <p>
 * 这个类是Native端，接入方式 ;
 * <p>
 * 支持动态添加扩展方式
 */
public interface IBridgeMessageParser {
    /**
     * 增加新的command
     *
     * @param listener commandListener;其中包含了类型，已经要执行的逻辑
     */
    void observe(String name, CommandListener listener);

    /**
     * 处理命令
     *
     * @param data 命令字符串（JSON格式）
     * @return true 表示已处理该命令
     */
    boolean parseCommand(String data, IBridgeCallBack responseCallback);

    boolean parseCommand(String data, WrapperJsPromptResult jsPromptResult);

    void setCommandIntercept(CommandIntercept commandIntercept);

    IBridgeCallBack getTempCallBack(String callbackId);

    WrapperJsPromptResult getTempJsPromptResult(String callbackId);
}
