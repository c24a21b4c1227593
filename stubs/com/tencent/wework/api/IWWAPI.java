// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// Only the members the project calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();

    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
