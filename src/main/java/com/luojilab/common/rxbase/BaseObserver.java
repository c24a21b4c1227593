/*
 * Rx observer that forwards each emitted item to onSuccess and turns any error into a message and
 * a code. Those go to three overridable onError overloads, which run in the same order for every
 * failure. The values come from the server response when the error is a NetException carrying a
 * callback. They come from the exception itself when a NetException without a callback is also a
 * NetErrorException. In every other case a fixed message and code are used.
 */
package com.luojilab.common.rxbase;

import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;

import rx.Observer;

/**
 * @desc 网络返回的错误异常，需要根据不同的错误类型去处理
 */
public class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";
    public static final String UNCAPTURE_EXCEPTION_MESSAGE = "服务器错误";
    /**
     * Fallback code, also passed as the HTTP code to the third overload when no real one is known.
     */
    public static final int UNCAPTURE_EXCEPTION = 594;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof NetException) {// 网络请求，接口返回body中的错误message处理
            SimpleCustomResponseCallback simpleCustomResponse = ((NetException) e).getCallback();
            if (simpleCustomResponse != null) {
                String errorMsg = simpleCustomResponse.getErrorMsg();
                int errorCode = simpleCustomResponse.getServerCode();

                onError(errorMsg, errorCode);
                onError(errorMsg, errorCode, e);
                // The third overload receives the HTTP status from the callback in place of the
                // throwable.
                onError(errorMsg, errorCode, simpleCustomResponse.getHttpStatusCode());
            } else if (e instanceof NetErrorException) {//保证业务方（处理 onError(String errMsg, int errCode)）拿到正确的code值
                NetErrorException netErrorException = (NetErrorException) e;
                onError(netErrorException.getMessage(), netErrorException.getCode());
                onError(netErrorException.getMessage(), netErrorException.getCode(), e);
                onError(netErrorException.getMessage(), netErrorException.getCode(), netErrorException.getHttpErrorCode());
            } else {
                // A NetException with no callback that is not a NetErrorException gets the same
                // generic fallback as non-NetException errors below.
                onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION);
                onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION, e);
                onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION, UNCAPTURE_EXCEPTION);
            }
        } else {
            onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION);
            onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION, e);
            onError(UNCAPTURE_EXCEPTION_MESSAGE, UNCAPTURE_EXCEPTION, UNCAPTURE_EXCEPTION);
        }

    }

    @Override
    public void onNext(T bean) {
        // Every item goes straight to onSuccess; onCompleted does nothing, so subclasses need not
        // handle completion.
        onSuccess(bean);
    }

    public void onSuccess(T bean) {
    }

    public void onError(String errMsg, int errCode) {

    }

    public void onError(String errMsg, int errCode, Throwable throwable) {

    }

    public void onError(String errMsg, int errCode, int httpCode) {

    }
}
