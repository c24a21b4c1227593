package com.luojilab.inapp.push.channel;

import android.content.Context;

/**
 * 长连接地址
 */
public interface PushChannelAddress {
    /**
     * 获取长连接地址
     */
    String getAddress() throws Exception;


    /**
     * 检测当前使用的地址有效性
     *
     * @return true 有效 false无效
     */
    boolean isPushAddressValid(Context context);

}
