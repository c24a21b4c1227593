/*
 * Carries the details of a failed request: the URL, the HTTP status, a separate logic status code
 * and a message. Instances are built only through create, since the constructor is private, and
 * every field can be changed later through its setter.
 */
package com.luojilab.netsupport.netcore.datasource.retrofit;

import java.io.Serializable;

public class RequestErrorInfo implements Serializable {

    String mErrorUrl;

    int mHttpStatusCode;
    /**
     * Kept apart from mHttpStatusCode, so a reply with HTTP status 200 can still carry a non-zero
     * logic code.
     */
    int mCode;//logic status code
    String mMessage;

    private RequestErrorInfo(String errorUrl, int httpStatusCode, int code, String message) {
        this.mErrorUrl = errorUrl;
        this.mHttpStatusCode = httpStatusCode;
        this.mCode = code;
        this.mMessage = message;
    }

    public static RequestErrorInfo create(String errorUrl, int httpStatusCode, int code, String message){
        return new RequestErrorInfo(errorUrl, httpStatusCode, code, message);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public void setHttpStatusCode(int mHttpStatusCode) {
        this.mHttpStatusCode = mHttpStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getErrorUrl() {
        return mErrorUrl;
    }

    public void setErrorUrl(String mErrorUrl) {
        this.mErrorUrl = mErrorUrl;
    }

}
