package com.luojilab.inapp.push;

/**
 * 系统时间接口: the app's corrected clock, in milliseconds.
 */
public interface SystemTime {

    long currentTimeMillis();
}
