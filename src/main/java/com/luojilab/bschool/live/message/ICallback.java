/*
 * Callback that a live request reports to: it receives a result on success, or the request error
 * info on failure.
 */
package com.luojilab.bschool.live.message;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;

public interface ICallback {

    public static final int STATUS_CODE_SUCCESS = 0;

    public void onSuccess(int taskId, Object result);

    public void onFail(RequestErrorInfo errorInfo);

}
