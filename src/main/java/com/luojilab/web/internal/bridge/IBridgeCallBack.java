package com.luojilab.web.internal.bridge;

/**
 * Receives the JSON answer of a bridge call.
 */
public interface IBridgeCallBack {
    void onCallBack(String data);
}
