// Stand-in for the Lark (Feishu) open-platform share SDK, which can't be had here.
// Only the members the project calls.
package com.ss.android.lark.share;

import com.ss.android.lark.share.message.SendMessageToLark;

public interface ILarkShareApi {
    boolean isLarkAppInstalled();

    boolean isLarkSupportAPI();

    boolean sendReq(SendMessageToLark.Req req);
}
