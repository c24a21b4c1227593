/*
 * Callback invoked when a request has been canceled.
 */
package com.luojilab.netsupport.netcore.network;

import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * 请求被取消回调
 *
 */
public interface RequestCancelListener {
    void handleRequestCanceled(Request request);
}
