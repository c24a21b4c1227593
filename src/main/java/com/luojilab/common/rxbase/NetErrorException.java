package com.luojilab.common.rxbase;

/**
 * A request error without a callback that still carries the server's code and the HTTP status code.
 */
public class NetErrorException extends NetException {

    private final String message;
    private final int code;
    private final int httpErrorCode;

    public NetErrorException(String message, int code, int httpErrorCode) {
        super(null);
        this.message = message;
        this.code = code;
        this.httpErrorCode = httpErrorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }
}
