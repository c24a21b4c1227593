/*
 * Callback contract that reports a played time against a total.
 */
package com.luojilab.common.utils.vod.impl;

public interface ICountdown {
    void onCountdown(int playedTime, int total);
}
