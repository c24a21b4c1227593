/*
 * Records the outcome of one request in plain fields that the caller reads back through getters
 * after a callback fires. Each of the three outcome callbacks overwrites result, error message,
 * server code, HTTP status and success flag, so the getters show only the latest outcome.
 * preNetRequest does nothing. The data source is set only by a data response or the public setter,
 * so it keeps its earlier value after an error or cancel.
 */
package com.luojilab.netsupport.netcore.domain;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class SimpleCustomResponseCallback implements CustomResponseCallback {
    private Object mResult;
    private int mHttpStatusCode;
    private boolean mServerSuccess;
    private int mServerCode;
    private String mErrorMsg;
    private DataFrom mDataFrom;

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    private void setHttpStatusCode(int httpStatusCode) {
        this.mHttpStatusCode = httpStatusCode;
    }

    public boolean isServerSuccess() {
        return mServerSuccess;
    }

    private void setServerSuccess(boolean serverSuccess) {
        this.mServerSuccess = serverSuccess;
    }

    public int getServerCode() {
        return mServerCode;
    }

    private void setServerCode(int serverCode) {
        this.mServerCode = serverCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    private void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public Object getResult() {
        return mResult;
    }

    private void setResult(Object result) {
        this.mResult = result;
    }

    public DataFrom getDataFrom() {
        return mDataFrom;
    }

    public void setDataFrom(DataFrom dataFrom) {
        this.mDataFrom = dataFrom;
    }

    @Override
    public void preNetRequest(Request request) {

    }

    @Override
    public void onNetError(Request request, RequestErrorInfo error) {
        // The error info must not be null, since its getters are called directly; code, message
        // and HTTP status are copied from it unchanged.
        setResult(null);
        setErrorMsg(error.getMessage());
        setServerCode(error.getCode());
        setHttpStatusCode(error.getHttpStatusCode());
        setServerSuccess(false);
    }

    @Override
    public void onNetCanceled(Request request) {
        // A cancel has no server reply, so -1 fills both codes and the message is a fixed cancel
        // text.
        setResult(null);
        setErrorMsg("请求被取消");
        setServerCode(-1);
        setHttpStatusCode(-1);
        setServerSuccess(false);
    }

    @Override
    public void onDataResponse(Request request, DataFrom dataFrom) {
        // The result is read from the request itself, so the request must already hold its parsed
        // result here; code 0 and HTTP 200 are fixed values, not read from the reply.
        setResult(request.getResult());
        setErrorMsg(null);
        setServerCode(0);
        setHttpStatusCode(200);
        setServerSuccess(true);
        setDataFrom(dataFrom);
    }
}
