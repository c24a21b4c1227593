// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// The sender identity every outgoing message carries. Only the members the project calls.
package com.tencent.wework.api.model;

public abstract class WWBaseMessage extends BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
