// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// WeCom's answer to an auth request. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static class Resp extends BaseMessage {
    }
}
