/*
 * Unchecked exception that can also carry an error index set after construction; the index reads 0
 * until setErrorIndex is called.
 */
package com.luojilab.common.help;

/**
 * 说明：图片上传异常
 */

public class ImageUploadException extends RuntimeException {

    private int errorIndex;

    public ImageUploadException(String detailMessage) {
        super(detailMessage);
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }
}
